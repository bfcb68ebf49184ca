package com.evtador.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.model.SharedPref;
import com.evtador.app.utilities.Util;
import com.evtador.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Starts a fresh stand-in server for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evtador.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("evtador.server");
    }

    /** Signs in through the server, as LoginActivity does, and keeps the user JSON. */
    protected void signIn(String userName, String password) throws Exception {
        String body = "{\"request\":{\"UserName\":\"" + userName + "\",\"Password\":\"" + password + "\"}}";
        Request request = new Request.Builder().url(server.url() + "Evtador_ConnectRestServices.svc/Connect_Login/json")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        SharedPref.setUserModelJSON(RuntimeEnvironment.getApplication(), Util.decodeToken(reply));
    }

    /** Runs the main looper until the condition holds, as the replies come in. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Makes the server answer this path with HTTP 500, as a server error would. */
    protected void breakPath(String path) {
        server.on(path, request -> {
            throw new IllegalStateException("down for the test");
        });
    }

    /** Waits until the latest dialog, such as the progress dialog of a request, is closed. */
    protected static void waitForDialogToClose() throws Exception {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The dashboard's home entry with this title. */
    protected static View entry(DashboardActivity dashboard, String title) {
        ViewGroup entries = (ViewGroup) dashboard.findViewById(R.id.llHomeEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View child = entries.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(title)) {
                return child;
            }
        }
        throw new AssertionError("no entry " + title);
    }
}
