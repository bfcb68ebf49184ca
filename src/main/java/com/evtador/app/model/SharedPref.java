/*
 * Reads and writes two strings in one private preferences file: the user JSON, from which
 * getLoginUserToken extracts the access token, and a device id that is created on the first
 * request. The methods that take a Context run init again each time. getLoginUserToken and
 * getDeviceId use whatever prefs the last init set, so init must have run first.
 */
package com.evtador.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The signed-in user's JSON and the device id, kept in SharedPreferences. init runs when the app
 * starts, so the static getters need no Context.
 */
public class SharedPref {
    private static final String PREFS = "evtador";
    private static final String KEY_USER = "user_model";
    private static final String KEY_DEVICE = "device_id";
    /**
     * Set only by init; getDeviceId uses it without a null check.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Holds the application context rather than the caller's, so the static reference does not
        // keep an Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setUserModelJSON(Context context, String json) {
        init(context);
        prefs.edit().putString(KEY_USER, json).apply();
    }

    public static String getUserModelJSON(Context context) {
        init(context);
        // Defaults to "{}", so readers parse an empty object rather than a null.
        return prefs.getString(KEY_USER, "{}");
    }

    public static String getLoginUserToken() {
        try {
            // Expects {"logintokan":{"access_token":...}}; a missing key, a parse error, or prefs
            // not yet set all land in the catch and give "".
            return new JSONObject(prefs.getString(KEY_USER, "{}")).getJSONObject("logintokan").getString("access_token");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        String id = prefs.getString(KEY_DEVICE, "");
        // The first call stores a random UUID, and later calls return that same id; apply writes
        // to disk in the background, but the new value can be read at once.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE, id).apply();
        }
        return id;
    }
}
