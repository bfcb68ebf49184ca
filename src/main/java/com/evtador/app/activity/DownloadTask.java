/*
 * Starts downloading the URL with OkHttp from inside the constructor and writes the body into the
 * app-specific external Downloads folder, under the URL's last path segment. A progress dialog
 * shows while the request runs. A non-2xx reply is passed to Util.manageFailure, like a network
 * failure, and a finished write is reported by a toast posted to the UI thread.
 */
package com.evtador.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import com.evtador.app.utilities.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the app's Downloads folder as soon as it is constructed, and tells the
 * user where it went.
 */
public class DownloadTask {
    private final Activity context;

    public DownloadTask(Activity context, String downloadUrl) {
        this.context = context;
        // For a URL ending in ".../files/report.pdf" the file is report.pdf. A later download with
        // the same name overwrites it, because FileOutputStream truncates.
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(downloadUrl).getLastPathSegment());
        Util.progressDialog(context, "Downloading...");
        new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Util.manageFailure(DownloadTask.this.context, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Util.dismissProgressDialog();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // bytes() reads the whole body into memory before writing it.
                    out.write(response.body().bytes());
                }
                // OkHttp runs enqueue callbacks on a background thread, so the toast is posted to
                // the UI thread.
                DownloadTask.this.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.toast(DownloadTask.this.context, "Downloaded to " + file.getPath());
                    }
                });
            }
        });
    }
}
