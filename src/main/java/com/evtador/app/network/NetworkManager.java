package com.evtador.app.network;

import android.content.Context;

import com.evtador.app.utilities.Constants;
import com.evtador.app.utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Sends a JSON request with OkHttp and hands the reply to the caller's Callback, off the main
 * thread. When the evtador.server property is set, it takes the place of the URL's scheme and host.
 */
public class NetworkManager {
    private static final OkHttpClient client = new OkHttpClient();

    public static void requestForAPI(Context context, Callback callback, String method, String url, String body, boolean showLoader) {
        if (showLoader) {
            Util.progressDialog(context, "Please Wait...");
        }
        RequestBody requestBody = body == null ? null : RequestBody.create(MediaType.parse("application/json"), body);
        Request request = new Request.Builder().url(serverUrl(url)).method(method, requestBody).build();
        client.newCall(request).enqueue(callback);
    }

    /** The page number that a list request sent, so a reply can tell which page it answers. */
    public static int pageNoOf(Call call) throws IOException, JSONException {
        Buffer body = new Buffer();
        call.request().body().writeTo(body);
        return new JSONObject(body.readUtf8()).getInt(Constants.FLD_PAGE_NO);
    }

    static String serverUrl(String url) {
        String server = System.getProperty(Constants.SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl given = HttpUrl.get(url);
        HttpUrl base = HttpUrl.get(server);
        return base.newBuilder().encodedPath(given.encodedPath()).encodedQuery(given.encodedQuery()).build().toString();
    }
}
