/*
 * Account settings screen that ties each row of its layout to an action and closes itself when the
 * view model reports success. onCreate inflates the layout, attaches sound-playing click listeners
 * through the cached view lookup, then observes the view model's state LiveData. The name,
 * password and email rows open dialog fragments; the clear-data and logout rows first show an
 * AlertDialog and call clearHistory or logout only from its positive button. The view model and a
 * single loading dialog are built lazily on first use and shared by the listeners and the state
 * observer, which shows the dialog while processing and dismisses it and finishes on success.
 */
package com.fensalix.waterapp.feature.setting.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.fensalix.waterapp.china.R;
import androidx.appcompat.app.AlertDialog;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.ChangeNameDialog;
import com.fensalix.waterapp.feature.payment.ChangePasswordFragment;
import com.fensalix.waterapp.feature.payment.EmailEditFragment;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.functions.Function1;
import com.fensalix.waterapp.feature.payment.HistoryViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.ui.LoadingDialogFragment;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import kotlin.jvm.internal.PropertyReference1Impl;
import com.fensalix.waterapp.feature.payment.Reflection;
import com.fensalix.waterapp.feature.payment.SoundViewExtensionsKt;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.ViewIds;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

public final class AccountActivity extends LocalizedActivity {
    /**
     * Filled by the static block: index 0 holds the view model property and index 1 the loading
     * dialog property, matching the indexes the two getters read.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Created in the constructor but resolved only on the first getViewModel call, which comes
     * from observeViewModel during onCreate, after the activity is attached.
     */
    public final Lazy viewModel$delegate;
    /**
     * One LoadingDialogFragment, built by LoadingDialogProvider on first access; every Processing
     * state shows this same instance and Success dismisses it.
     */
    public final Lazy loadingDialogFragment$delegate;
    /**
     * Map from view id to View, allocated on the first lookup and filled by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    // Property references for the lazily delegated fields
    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountActivity.class), "viewModel",
                "getViewModel()Lcom/fensalix/waterapp/feature/setting/account/AccountViewModel;");
        Reflection.property1(viewModelProperty);
        properties[0] = viewModelProperty;
        PropertyReference1Impl loadingDialogProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountActivity.class), "loadingDialogFragment",
                "getLoadingDialogFragment()Lcom/fensalix/waterapp/ui/LoadingDialogFragment;");
        Reflection.property1(loadingDialogProperty);
        properties[1] = loadingDialogProperty;
        $$delegatedProperties = properties;
    }

    public AccountActivity() {
        final class ViewModelInitializer extends Lambda<HistoryViewModel> implements ValueSupplier<HistoryViewModel> {
            @Override
            public final HistoryViewModel invoke() {
                // ViewModelProviders scopes the instance to this activity, so repeated requests,
                // including from an activity recreated after a configuration change, get the same
                // HistoryViewModel.
                return ViewModelProviders.of(AccountActivity.this).get(HistoryViewModel.class);
            }

            public ViewModelInitializer() {
                // Arity 0: the initializer takes no arguments.
                super(0);
            }
        }
        viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());
        loadingDialogFragment$delegate = LazyKt.lazy(LoadingDialogProvider.INSTANCE);
    }

    /**
     * Static accessors the nested listener classes call to reach a given activity's loading
     * dialog, preference manager, view model and sign-out dialog; each forwards to the instance
     * member.
     */
    public static final LoadingDialogFragment access$getLoadingDialogFragment$p(AccountActivity activity) {
        return activity.getLoadingDialogFragment();
    }

    public static final PreferenceManager access$getPreferenceManager$p(AccountActivity activity) {
        return activity.getPreferenceManager();
    }

    public static final HistoryViewModel access$getViewModel$p(AccountActivity activity) {
        return activity.getViewModel();
    }

    public static final void access$showSignOutConfirm(AccountActivity activity, ValueSupplier valueSupplier) {
        activity.showSignOutConfirm(valueSupplier);
    }

    // Caches view lookups by id
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A miss falls back to findViewById and stores the result; a null is stored too, but it
        // reads back as a miss, so a missing view is searched again on every call.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before setupClickListeners, because its lookups go through
        // findViewById and a missing view makes the not-null checks throw.
        setContentView((int) R.layout.activity_account);
        setupClickListeners();
        // Subscribing here makes the first getViewModel call, which creates the view model.
        observeViewModel();
        Analytics.AnalyticsLogger.log(Analytics.SetupEvent.SCREEN_OPENED);
    }

    public final void setupClickListeners() {
        ImageButton imageButton = (ImageButton) _$_findCachedViewById(ViewIds.dismissIb);
        // Throws with the view's name if the layout lacks this id, rather than attaching a
        // listener to null.
        Intrinsics.checkExpressionValueIsNotNull((Object) imageButton, "dismissIb");
        // Function1 wrapper: invoke casts its argument to View, runs onClick and returns Unit;
        // arity 1 is the clicked view.
        final class DismissClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                AccountActivity.this.finish();
            }

            public DismissClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setOnClickListenerWithSound(imageButton, Analytics.AnalyticsLogger.defaultSound, new DismissClickListener());
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.userNameLo);
        Intrinsics.checkExpressionValueIsNotNull((Object) frameLayout, "userNameLo");
        final class UserNameClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                ChangeNameDialog.Companion companion = ChangeNameDialog.Companion;
                // Reads the stored name with an empty default, so a missing key does not by itself
                // give null.
                String userName = AccountActivity.access$getPreferenceManager$p(AccountActivity.this).getString("user_name", "");
                // If the preference still yields null, throwNpe raises a NullPointerException, so
                // newInstance never receives null.
                if (userName == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                companion.newInstance(userName).show(AccountActivity.this.getSupportFragmentManager(), null);
            }

            public UserNameClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setOnClickListenerWithSound(frameLayout, Analytics.AnalyticsLogger.defaultSound, new UserNameClickListener());
        FrameLayout frameLayout2 = (FrameLayout) _$_findCachedViewById(ViewIds.passwordLo);
        Intrinsics.checkExpressionValueIsNotNull((Object) frameLayout2, "passwordLo");
        final class PasswordClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                // A new fragment is created and shown, untagged, on each click.
                new ChangePasswordFragment().show(AccountActivity.this.getSupportFragmentManager(), null);
            }

            public PasswordClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setOnClickListenerWithSound(frameLayout2, Analytics.AnalyticsLogger.defaultSound, new PasswordClickListener());
        FrameLayout frameLayout3 = (FrameLayout) _$_findCachedViewById(ViewIds.emailLo);
        Intrinsics.checkExpressionValueIsNotNull((Object) frameLayout3, "emailLo");
        final class EmailClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                new EmailEditFragment().show(AccountActivity.this.getSupportFragmentManager(), null);
            }

            public EmailClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setOnClickListenerWithSound(frameLayout3, Analytics.AnalyticsLogger.defaultSound, new EmailClickListener());
        FrameLayout frameLayout4 = (FrameLayout) _$_findCachedViewById(ViewIds.clearLo);
        Intrinsics.checkExpressionValueIsNotNull((Object) frameLayout4, "clearLo");
        final class ClearDataClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                // Nothing is deleted on the click itself; clearHistory runs only from the positive
                // button, and the cancel button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(AccountActivity.this)
                        .setTitle(R.string.alert_delete_data_confirm_title)
                        .setMessage(R.string.alert_delete_data_confirm_body)
                        .setPositiveButton(R.string.alert_delete_data_confirm_btn,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        AccountActivity.access$getViewModel$p(AccountActivity.this).clearHistory();
                    }
                }).setNegativeButton(R.string.common_btn_cancel, null).show();
            }

            public ClearDataClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setOnClickListenerWithSound(frameLayout4, Analytics.AnalyticsLogger.defaultSound, new ClearDataClickListener());
        FrameLayout frameLayout5 = (FrameLayout) _$_findCachedViewById(ViewIds.logoutLo);
        Intrinsics.checkExpressionValueIsNotNull((Object) frameLayout5, "logoutLo");
        final class LogoutClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                // Runs once the user confirms the sign-out dialog
                final class SignOutAction extends Lambda implements ValueSupplier {
                    @Override
                    public Object invoke() {
                        signOut();
                        return Unit.INSTANCE;
                    }

                    public final void signOut() {
                        // The screen is not closed here; closing is left to the state observer's
                        // Success branch.
                        AccountActivity.access$getViewModel$p(AccountActivity.this).logout();
                    }

                    public SignOutAction() {
                        super(0);
                    }
                }
                // The action is handed to the confirmation dialog, which wraps it in a
                // SignOutClickListener, so logout runs only after the positive button is pressed.
                AccountActivity.access$showSignOutConfirm(AccountActivity.this, new SignOutAction());
            }

            public LogoutClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setOnClickListenerWithSound(frameLayout5, Analytics.AnalyticsLogger.defaultSound, new LogoutClickListener());
    }

    public final HistoryViewModel getViewModel() {
        // Reading the Lazy builds the view model on the first call and returns the same instance
        // afterwards.
        Lazy lazy = this.viewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (HistoryViewModel) lazy.getValue();
    }

    public final LoadingDialogFragment getLoadingDialogFragment() {
        Lazy lazy = this.loadingDialogFragment$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (LoadingDialogFragment) lazy.getValue();
    }

    public final void observeViewModel() {
        final class StateObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onStateChanged((HistoryViewModel.ActionState) o);
                return Unit.INSTANCE;
            }

            public final void onStateChanged(HistoryViewModel.ActionState state) {
                // Any state other than Processing and Success is ignored, so it neither shows nor
                // hides the loading dialog.
                switch (state) {
                    case Processing:
                        {
                            LoadingDialogFragment loadingDialogFragment = AccountActivity.access$getLoadingDialogFragment$p(AccountActivity.this);
                            FragmentManager supportFragmentManager = AccountActivity.this.getSupportFragmentManager();
                            loadingDialogFragment.show(supportFragmentManager, null);
                            break;
                        }
                    case Success:
                        // Success both hides the shared loading dialog and ends the activity.
                        AccountActivity.access$getLoadingDialogFragment$p(AccountActivity.this).dismiss();
                        AccountActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }

            public StateObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(getViewModel().getStateData(), this, new StateObserver());
    }

    public final void showSignOutConfirm(ValueSupplier<Unit> valueSupplier) {
        // The positive button wraps the given action in SignOutClickListener; the cancel button
        // has no listener, so pressing it closes the dialog without invoking the action.
        AlertDialog.Builder negativeButton = new AlertDialog.Builder(this).setTitle(R.string.alert_sign_out_confirm_title).setMessage(R.string.alert_sign_out_confirm_body).setPositiveButton(R.string.alert_sign_out_confirm_btn, (DialogInterface.OnClickListener) new SignOutClickListener(valueSupplier)).setNegativeButton(R.string.common_btn_cancel, (DialogInterface.OnClickListener) null);
        Intrinsics.checkExpressionValueIsNotNull((Object) negativeButton, "AlertDialog.Builder(this….common_btn_cancel, null)");
        // Unlike the clear-data dialog, this builder is passed to withSound before it is shown.
        SoundViewExtensionsKt.withSound(negativeButton);
        negativeButton.show();
    }
}
