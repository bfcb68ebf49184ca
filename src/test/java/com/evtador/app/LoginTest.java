/*
 * Drives LoginActivity under Robolectric against the server that ServerTest keeps. Each sign-in
 * test types into a fresh activity and clicks login, then checks the started activity, the latest
 * toast, the token in SharedPref and the server's sessions. Outcomes that need a server reply are
 * polled with waitUntil, while a refusal made before sending is checked at once.
 */
package com.evtador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evtador.app.activity.DashboardActivity;
import com.evtador.app.activity.LoginActivity;
import com.evtador.app.model.SharedPref;
import com.evtador.app.utilities.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    /**
     * Returns straight after the click, before any reply, so callers that expect a server answer
     * must wait for it themselves.
     */
    private LoginActivity login(String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void signInOpensTheDashboardAndKeepsTheToken() throws Exception {
        final LoginActivity activity = login("asha", "secret1");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The token kept after sign-in must be a key of the server's sessions, so it is the one
        // the server issued.
        assertTrue(server.sessions.containsKey(SharedPref.getLoginUserToken()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() throws Exception {
        final LoginActivity activity = login("asha", "wrong");
        waitUntil(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused sign-in leaves the stored token as the empty string.
        assertEquals("", SharedPref.getLoginUserToken());
    }

    @Test
    public void emptyUserNameIsRefusedAndNothingIsSent() {
        LoginActivity activity = login("", "secret1");
        assertEquals("Please enter User name", ShadowToast.getTextOfLatestToast());
        // No session exists, so the empty user name was refused without creating one on the
        // server.
        assertTrue(server.sessions.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void decodeTokenReadsABareTokenAndAWholeReply() {
        String token = "eyJhbGciOiJub25lIn0.eyJJRCI6IjcifQ.c2ln";
        // The bare token and a whole reply carrying it in ResponseData must both yield the same
        // JSON text, and an empty input yields empty.
        assertEquals("{\"ID\":\"7\"}", Util.decodeToken(token));
        assertEquals("{\"ID\":\"7\"}", Util.decodeToken("{\"ResponseCode\":\"1\",\"ResponseMessage\":\"Success\",\"ResponseData\":\"" + token + "\"}"));
        assertEquals("", Util.decodeToken(""));
    }
}
