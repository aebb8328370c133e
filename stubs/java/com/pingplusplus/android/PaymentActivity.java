/*
 * Finishes at once in onCreate with RESULT_OK, so no payment screen ever shows, unlike Ping++.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Ping++'s payment screen: returns at once with pay_result, error_msg and extra_msg.
 * Without a test's answer the charge stays unpaid ("fail", channel_returns_fail). A "success" answer
 * is first sent to the backend as Ping++'s charge.succeeded webhook (to the charge's metadata.notify_url).
 */
public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = Pingpp.nextAnswer;
        // Cleared here so each test answer covers one payment only.
        Pingpp.nextAnswer = null;
        if ("success".equals(answer)) notifyPaid(getIntent().getStringExtra(EXTRA_CHARGE));
        Intent data = new Intent();
        data.putExtra("pay_result", answer != null ? answer : "fail");
        data.putExtra("error_msg", answer != null ? "" : "channel_returns_fail");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }

    private static void notifyPaid(String chargeJson) {
        try {
            JSONObject charge = new JSONObject(chargeJson).put("paid", true);
            JSONObject event = new JSONObject().put("object", "event").put("type", "charge.succeeded")
                    .put("data", new JSONObject().put("object", charge));
            HttpURLConnection http = (HttpURLConnection) new URL(charge.getJSONObject("metadata").getString("notify_url")).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(event.toString().getBytes(StandardCharsets.UTF_8));
            }
            Log.i("Pingpp", "webhook charge.succeeded: " + http.getResponseCode());
            http.disconnect();
        } catch (Exception e) {
            Log.w("Pingpp", "webhook not sent", e);
        }
    }
}
