/*
 * Exercises sign-up, login, profile changes, logout, data clearing and password reset through the
 * real dialogs and activities, with a local BackendServer receiving the app's HTTP calls. Before
 * each test the server starts and its base URL is stored under RetrofitClient's preference key.
 * After each test the opened settings screens are destroyed and the server stops. The server
 * answers on its own threads, so tests wait with settle, which keeps draining the main looper
 * until a condition holds. Setup that is not under test, such as creating an account or logging
 * in, goes straight through the API service and UserSessionManager with blocking calls.
 */
package com.fensalix.waterapp.feature.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fensalix.waterapp.api.model.UserCreateRestModel;
import com.fensalix.waterapp.api.model.UserWrapperRestModel;
import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.feature.payment.ForgetPasswordDialogFragment;
import com.fensalix.waterapp.feature.payment.LoginDialogFragment;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.PremiumActivity;
import com.fensalix.waterapp.feature.payment.RetrofitClient;
import com.fensalix.waterapp.feature.payment.SignUpDialog;
import com.fensalix.waterapp.feature.payment.UserSessionManager;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The account jobs, run against the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;
    private Application app;
    private PreferenceManager preferences;
    private final List<ActivityController<SettingActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        preferences = new PreferenceManager(app);
        // Points the app's HTTP client at this test's server; it is stored before any screen
        // opens.
        preferences.putString(RetrofitClient.KEY_BASE_URL, server.baseUrl());
        // Drops the view model factory kept from an earlier test's application.
        com.fensalix.waterapp.AppScreens.freshViewModels();
    }

    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
        server.stop();
    }

    /** The settings screen, closed after the test, or its view model would go on following later tests' sessions. */
    private SettingActivity openSettings() {
        opened.add(Robolectric.buildActivity(SettingActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void unpaidSignUpGoesNoFurther() {
        // No receipt token is stored here, so the sign-up button is expected to lead to
        // PremiumActivity instead of opening SignUpDialog.
        SettingActivity settings = openSettings();
        settings.findViewById(ViewIds.signUpBtn).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity takes it off the queue.
        settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
        assertEquals(PremiumActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(settings.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SignUpDialog));
        assertFalse(UserSessionManager.instance.isLoggedIn());
    }

    @Test
    public void paidSignUpCreatesTheAccountAndLogsIn() {
        // A stored receipt token is what separates the paid tests from the unpaid one; with it,
        // the sign-up goes on to the server.
        preferences.putString("receipt_token", "receipt-1");
        AccountActivity host = Robolectric.setupActivity(AccountActivity.class);
        SignUpDialog dialog = signUp(host, "Ann", "ann@example.com", "secret123");
        // The dialog removing itself marks the end of sign-up; the server record, the session and
        // the stored token are checked after it.
        settle(() -> !dialog.isAdded(), 15000);
        assertEquals("Ann", server.user("ann@example.com").get("name").getAsString());
        assertTrue(UserSessionManager.instance.isLoggedIn());
        assertEquals("ann@example.com", UserSessionManager.instance.getLoggedInUser().getEmail());
        assertNotNull(preferences.getString(PreferenceManager.KEY_USER_TOKEN, null));
    }

    @Test
    public void signUpWithATakenEmailShowsTheError() {
        preferences.putString("receipt_token", "receipt-1");
        // The account already exists on the server, so the second sign-up with the same email is
        // expected to fail and show a toast.
        createAccount("ann@example.com", "secret123");
        AccountActivity host = Robolectric.setupActivity(AccountActivity.class);
        signUp(host, "Ann", "ann@example.com", "secret123");
        settle(() -> ShadowToast.getLatestToast() != null, 15000);
        assertEquals(app.getString(com.fensalix.waterapp.china.R.string.account_taken_email), toastText());
    }

    @Test
    public void loginWithAWrongPasswordShowsTheError() {
        preferences.putString("receipt_token", "receipt-1");
        createAccount("ann@example.com", "secret123");
        AccountActivity host = Robolectric.setupActivity(AccountActivity.class);
        LoginDialogFragment dialog = new LoginDialogFragment();
        dialog.show(host.getSupportFragmentManager(), null);
        // show() only commits the fragment; idling the looper creates its view before the fields
        // are typed into.
        idle();
        type(dialog, ViewIds.emailEdt, "ann@example.com");
        type(dialog, ViewIds.passwordEdt, "wrong-password");
        dialog.getView().findViewById(ViewIds.loginBtn).performClick();
        settle(() -> ShadowToast.getLatestToast() != null, 15000);
        assertEquals(app.getString(com.fensalix.waterapp.china.R.string.error_403_wrong_password), toastText());
        // The failed login must leave the session logged out.
        assertFalse(UserSessionManager.instance.isLoggedIn());
    }

    @Test
    public void logInWithTheSettingsOpenShowsTheNameAndMigratesTheData() {
        preferences.putString("receipt_token", "receipt-1");
        createAccount("ann@example.com", "secret123");
        SettingActivity settings = openSettings();
        // Opened from the settings screen so the test can check that this screen updates after
        // login.
        DialogFragment dialog = dialogOpenedBy(settings.findViewById(ViewIds.loginBtn), settings);
        type(dialog, ViewIds.emailEdt, "ann@example.com");
        type(dialog, ViewIds.passwordEdt, "secret123");
        dialog.getView().findViewById(ViewIds.loginBtn).performClick();
        // Waits for the service that login starts; peek leaves it queued, so the next line can
        // take it and check its action.
        settle(() -> shadowOf(app).peekNextStartedService() != null, 15000);
        assertEquals("ACTION_SYNC_WITH_DATA_MIGRATION", shadowOf(app).getNextStartedService().getAction());
        assertTrue(settings.findViewById(ViewIds.accountLo).isShown());
        assertEquals("Ann", ((TextView) settings.findViewById(ViewIds.userNameTiv)).getText().toString());
    }

    @Test
    public void changeNameReachesTheServer() {
        // logIn creates the account and logs in without UI, so AccountActivity opens already
        // signed in.
        logIn("ann@example.com", "secret123");
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        DialogFragment dialog = dialogOpenedBy(activity.findViewById(ViewIds.userNameLo), activity);
        type(dialog, ViewIds.userNameEdt, "Bo");
        dialog.getView().findViewById(ViewIds.changeBtn).performClick();
        // The server is checked first, then the session's user within its own limit; the stored
        // name is checked last.
        settle(() -> "Bo".equals(server.user("ann@example.com").get("name").getAsString()), 15000);
        settle(() -> "Bo".equals(UserSessionManager.instance.getLoggedInUser().getName()), 5000);
        assertEquals("Bo", UserSessionManager.instance.getLoggedInUser().getName());
        assertEquals("Bo", preferences.getString(PreferenceManager.KEY_USER_NAME, null));
    }

    @Test
    public void changedPasswordKeepsTheNextCallWorking() {
        logIn("ann@example.com", "secret123");
        // The token is read before the change so the test can show it was replaced.
        String oldToken = preferences.getString(PreferenceManager.KEY_USER_TOKEN, null);
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        DialogFragment dialog = dialogOpenedBy(activity.findViewById(ViewIds.passwordLo), activity);
        type(dialog, ViewIds.oldPasswordEdt, "secret123");
        type(dialog, ViewIds.newPasswordEdt, "secret456");
        dialog.getView().findViewById(ViewIds.changeBtn).performClick();
        settle(() -> !dialog.isAdded(), 15000);
        // A new token must be stored, and a follow-up getUser call still succeeds and returns the
        // account's email.
        assertNotEquals(oldToken, preferences.getString(PreferenceManager.KEY_USER_TOKEN, null));
        long id = UserSessionManager.instance.getLoggedInUser().getUserId();
        assertEquals("ann@example.com", RetrofitClient.Companion.getInstance(app).getApiService().getUser(id).blockingGet().getEmail());
    }

    @Test
    public void logoutClearsTheSessionAndTheLocalData() {
        logIn("ann@example.com", "secret123");
        // A planted sync time, which must be gone once logout finishes.
        preferences.putLong("last_sync_time", 42L);
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        activity.findViewById(ViewIds.logoutLo).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity::isFinishing, 15000);
        assertFalse(UserSessionManager.instance.isLoggedIn());
        assertFalse(preferences.contains(PreferenceManager.KEY_USER_TOKEN));
        assertFalse(preferences.contains("last_sync_time"));
    }

    @Test
    public void deleteAllMyDataClearsTheServerAndStaysLoggedIn() {
        logIn("ann@example.com", "secret123");
        // Unlocks one collectable on the server first, so there is server data for the clear to
        // remove.
        RetrofitClient.Companion.getInstance(app).getApiService().unlockCollectable(5L).blockingAwait();
        preferences.putLong("last_sync_time", 42L);
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        activity.findViewById(ViewIds.clearLo).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity::isFinishing, 15000);
        assertTrue(RetrofitClient.Companion.getInstance(app).getApiService().getUnlockedCollectableIds().blockingGet().isEmpty());
        assertFalse(preferences.contains("last_sync_time"));
        // Unlike logout, clearing the data keeps the user logged in.
        assertTrue(UserSessionManager.instance.isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheResetRequestAndResets() {
        preferences.putString("receipt_token", "receipt-1");
        createAccount("ann@example.com", "secret123");
        AccountActivity host = Robolectric.setupActivity(AccountActivity.class);
        LoginDialogFragment login = new LoginDialogFragment();
        login.show(host.getSupportFragmentManager(), null);
        idle();
        // The forgot-password dialog is opened from the login dialog's link, so it is the last
        // fragment in the host's manager.
        ForgetPasswordDialogFragment dialog = (ForgetPasswordDialogFragment) dialogOpenedBy(login.getView().findViewById(ViewIds.forgetTxt), host);
        type(dialog, ViewIds.emailEdt, "ann@example.com");
        dialog.getView().findViewById(ViewIds.sendBtn).performClick();
        // The server keeps the reset token it mailed, and the test reads it from there.
        settle(() -> server.mailedResetToken("ann@example.com") != null, 15000);
        // A condition that never holds turns settle into a plain 1.2 s wait that keeps draining
        // the main looper.
        settle(() -> false, 1200);
        type(dialog, ViewIds.tokenEdt, server.mailedResetToken("ann@example.com"));
        type(dialog, ViewIds.newPasswordEdt, "newsecret1");
        type(dialog, ViewIds.againPasswordEdt, "newsecret1");
        dialog.getView().findViewById(ViewIds.resetBtn).performClick();
        settle(() -> !dialog.isAdded(), 15000);
        // The server drops the token once it is used, and logging in with the new password returns
        // a non-null result.
        assertNull(server.mailedResetToken("ann@example.com"));
        assertNotNull(UserSessionManager.instance.login(RetrofitClient.Companion.getInstance(app).getApiService(), preferences,
                new UserSessionManager.LoginData("ann@example.com", "newsecret1")).blockingGet());
    }

    private SignUpDialog signUp(AccountActivity host, String name, String email, String password) {
        SignUpDialog dialog = new SignUpDialog();
        dialog.show(host.getSupportFragmentManager(), null);
        idle();
        type(dialog, ViewIds.userNameEdt, name);
        type(dialog, ViewIds.emailEdt, email);
        type(dialog, ViewIds.passwordEdt, password);
        type(dialog, ViewIds.passwordAgainEdt, password);
        // All four fields and the agreement box are filled before the sign-up button is tapped.
        dialog.getView().findViewById(ViewIds.agreementCkbx).performClick();
        dialog.getView().findViewById(ViewIds.signUpBtn).performClick();
        return dialog;
    }

    private void createAccount(String email, String password) {
        RetrofitClient.Companion.getInstance(app).getApiService()
                .signUp(new UserWrapperRestModel(new UserCreateRestModel("Ann", email, password, password, null, "en"))).blockingGet();
    }

    private void logIn(String email, String password) {
        createAccount(email, password);
        // Logs in without UI and blocks, leaving the session and stored token set for the test.
        UserSessionManager.instance.login(RetrofitClient.Companion.getInstance(app).getApiService(), preferences,
                new UserSessionManager.LoginData(email, password)).blockingGet();
    }

    /** Taps the view and returns the dialog that the tap opened over the activity. */
    private static DialogFragment dialogOpenedBy(android.view.View tapped, androidx.fragment.app.FragmentActivity activity) {
        tapped.performClick();
        idle();
        java.util.List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the most recently added fragment; this is right only when the tap added exactly
        // one dialog on top.
        return (DialogFragment) fragments.get(fragments.size() - 1);
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast carries a custom view, so its text is read from the message TextView inside
        // it.
        return ((TextView) toast.getView().findViewById(ViewIds.messageTiv)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or the time is up (the server answers on its own threads). */
    private static void settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without failing; the caller's assertions report
                // any unmet condition.
                return;
            }
        }
        // A final drain after the deadline lets work posted at the very end run before the caller
        // asserts.
        idle();
    }
}
