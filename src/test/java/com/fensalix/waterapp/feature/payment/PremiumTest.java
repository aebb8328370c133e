/*
 * Drives the premium screen end to end under Robolectric against a local backend server: setUp
 * starts the server, points the app's base URL preference at it, grants the phone-state permission
 * and resets view models, and tearDown stops the server. Each test then buys through buy(), which
 * presses unlock, picks the payment option, runs the started PaymentActivity and hands its result
 * back, or restores through restore(), which types a token into the restore dialog fragment.
 * Network work finishes off the main thread, so settle() polls a condition while idling the main
 * looper. The "receipt_token" preference and the unlock button's state are what the tests read as
 * premium.
 */
package com.fensalix.waterapp.feature.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.china.R;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Buying and restoring premium from the premium screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no receipts carry from one test to the
     * next.
     */
    private BackendServer server;
    private Application app;
    private PreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        preferences = new PreferenceManager(app);
        // Written before any activity is created, so requests made by the screens built later go
        // to this test's server.
        preferences.putString(RetrofitClient.KEY_BASE_URL, server.baseUrl());
        // With the permission already granted, the Dexter screen that pressWithPermission runs
        // finds nothing to ask.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Replaces the statically held view model factory, so screens in this test do not get view
        // models tied to an earlier test's application.
        com.fensalix.waterapp.AppScreens.freshViewModels();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void buyingWithTheStandInsAnswerLeavesPremiumLocked() {
        // Without answerNextPayment, the payment result handed back in buy() ends in the failed
        // dialog, so unlock stays enabled and no token is stored.
        PremiumActivity activity = buy();
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.payment_failed_title), shadowOf(failed).getTitle().toString());
        Button unlock = activity.findViewById(ViewIds.unlockBtn);
        assertTrue(unlock.isEnabled());
        assertFalse(preferences.contains("receipt_token"));
    }

    @Test
    public void aReceiptTheServerHoldsRestoresPremium() {
        // A null second argument leaves the receipt free to restore; the next test passes a device
        // name instead, which makes the server treat it as used.
        server.addPaidReceipt("receipt-1", null);
        PremiumActivity activity = restore("receipt-1");
        Button unlock = activity.findViewById(ViewIds.unlockBtn);
        // Restoring answers asynchronously, so this waits up to 15 seconds for the button to turn
        // disabled.
        settle(() -> !unlock.isEnabled(), 15000);
        assertEquals("receipt-1", preferences.getString("receipt_token", null));
        assertFalse(unlock.isEnabled());
        assertEquals(app.getString(R.string.premium_btn_unlocked), unlock.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.receiptTxt).getVisibility());
    }

    @Test
    public void aUsedReceiptGivesTheUsedFailure() {
        server.addPaidReceipt("receipt-2", "another-device");
        restore("receipt-2");
        settle(() -> latestAlert() != null, 15000);
        // The alert's message is the error_422_unknown_problem text formatted with "1"; the
        // unknown-receipt test below expects the same text with "2".
        assertEquals(app.getString(R.string.error_422_unknown_problem, "1"), latestAlert());
        assertNull(preferences.getString("receipt_token", null));
    }

    @Test
    public void anUnknownReceiptGivesTheOtherFailure() {
        restore("no-such-receipt");
        settle(() -> latestAlert() != null, 15000);
        assertEquals(app.getString(R.string.error_422_unknown_problem, "2"), latestAlert());
        assertNull(preferences.getString("receipt_token", null));
    }

    @Test
    public void aReceiptBoughtWithTheTestsSuccessAnswerRestoresOnAFreshInstall() {
        // Makes the next PaymentActivity report "success", so buy() ends with a token stored under
        // "receipt_token".
        Pingpp.answerNextPayment("success");
        buy();
        String token = preferences.getString("receipt_token", null);
        // Removing both token keys leaves the device with no receipt, so the restore below must
        // get premium back from the server alone.
        preferences.remove("receipt_token");
        preferences.remove("pending_receipt_token");
        PaymentManager.Companion.getInstance(app).updateReceiptStatus();
        Button unlock = restore(token).findViewById(ViewIds.unlockBtn);
        settle(() -> !unlock.isEnabled(), 15000);
        assertEquals(token, preferences.getString("receipt_token", null));
    }

    /** Buys premium with WeChat Pay from the premium screen; Ping++'s stand-in answers at once. */
    private PremiumActivity buy() {
        PremiumActivity activity = Robolectric.setupActivity(PremiumActivity.class);
        pressWithPermission(activity, activity.findViewById(ViewIds.unlockBtn));
        // The payment choice opens as the latest dialog; clicking wxTiv picks the option that
        // leads to PaymentActivity.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.wxTiv).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The payment screen is started only after asynchronous work, so this waits for the
        // start-for-result to be recorded.
        settle(() -> shadow.peekNextStartedActivityForResult() != null, 15000);
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        // Running PaymentActivity through setup lets it set its result code and intent, which
        // receiveResult then delivers to the premium screen as the system would.
        Activity ping = Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
        shadow.receiveResult(payment.intent, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        // Lets the result handling posted to the main looper run before the caller asserts.
        idle();
        return activity;
    }

    private PremiumActivity restore(String token) {
        PremiumActivity activity = Robolectric.setupActivity(PremiumActivity.class);
        pressWithPermission(activity, activity.findViewById(ViewIds.restoreTxt));
        // Takes the first fragment, so it relies on the restore dialog being the only one added.
        RestoreDialogFragment dialog = (RestoreDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((EditText) dialog.getView().findViewById(ViewIds.tokenEdt)).setText(token);
        dialog.getView().findViewById(ViewIds.restoreBtn).performClick();
        return activity;
    }

    /** Presses a view whose job first asks for READ_PHONE_STATE (already granted) through Dexter's screen. */
    private static void pressWithPermission(Activity activity, View view) {
        view.performClick();
        // Idling first lets the permission request start its activity before it is looked for.
        idle();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        // When no activity was started, the press needed no permission screen and there is nothing
        // to run.
        if (dexter != null) {
            Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, dexter).setup();
        }
        idle();
    }

    /** The message of the alert dialog on top, or null. */
    private static String latestAlert() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null for a dialog that is not an AlertDialog or is no longer showing, so
        // settle() keeps waiting until an alert is actually up.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike a failing wait, this returns quietly on timeout or interruption and leaves it to the
     * caller's asserts; 15000 ms gives about 750 rounds of 20 ms.
     */
    private static void settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // One last idle runs work that arrived during the final sleep.
        idle();
    }
}
