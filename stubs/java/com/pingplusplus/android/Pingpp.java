package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Ping++ SDK (Alipay / WeChat Pay), which is not served: no payment is made.
 * createPayment opens PaymentActivity, which answers the way Ping++ answers an unpaid charge
 * ("fail") unless a test's own call to answerNextPayment says otherwise.
 */
public final class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x3ec;

    static String nextAnswer;

    private Pingpp() {
    }

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_CHARGE, charge), REQUEST_CODE_PAYMENT);
    }

    /** For tests: the next payment answers this pay_result ("success", "cancel", ...). */
    public static void answerNextPayment(String payResult) {
        nextAnswer = payResult;
    }
}
