package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Ping++'s payment screen: returns at once with pay_result, error_msg and extra_msg.
 * Without a test's answer the charge stays unpaid ("fail", channel_returns_fail).
 */
public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = Pingpp.nextAnswer;
        Pingpp.nextAnswer = null;
        Intent data = new Intent();
        data.putExtra("pay_result", answer != null ? answer : "fail");
        data.putExtra("error_msg", answer != null ? "" : "channel_returns_fail");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
