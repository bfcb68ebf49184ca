package com.evtador.app.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a decoded reply's text for the NetworkManager screens.
 */
public class NetworkResponse {
    public String respStr;

    public JSONObject getJsonObject() {
        try {
            return new JSONObject(respStr);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
