/*
 * Stand-in for the payment gateway's activity, which can't be had here. It takes no payment: it
 * finishes at once and answers unpaid, with "payu_response" = JSON status "failure", an "Error"
 * text, and the txnid, amount and productinfo from "payData".
 */
package com.evtador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUBizActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject answer = new JSONObject();
        try {
            String payData = getIntent().getStringExtra("payData");
            JSONObject request = new JSONObject(payData == null ? "{}" : payData);
            answer.put("status", "failure");
            answer.put("Error", "Payment is not available");
            answer.put("txnid", request.optString("txnid"));
            answer.put("amount", request.optString("amount"));
            answer.put("productinfo", request.optString("productinfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtra("payu_response", answer.toString()));
        finish();
    }
}
