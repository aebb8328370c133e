/*
 * Shows the sign-up form in a dialog and passes the entered data to a SignUpViewModel. The view
 * model and loading dialog are created lazily on first use and kept for the fragment's life. Once
 * the activity is created, setupViews wires the agreement text, checkbox and button. It then
 * observes the view model's loading, error and network-issue values, turning them into a loading
 * dialog, toasts and a network dialog. A successful register callback hides the loading state and
 * closes the dialog, and view lookups go through a cache that is emptied when the view is
 * destroyed.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.ui.LoadingDialogFragment;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class SignUpDialog extends BaseDialogFragment {

    /**
     * Property descriptors for the two lazy delegates: index 0 is viewModel and index 1 is
     * loadingDialog, and each getter reads the entry matching its delegate.
     */
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SignUpDialog.class), "viewModel", "getViewModel()Lcom/fensalix/waterapp/feature/setting/SignUpViewModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SignUpDialog.class), "loadingDialog", "getLoadingDialog()Lcom/fensalix/waterapp/ui/LoadingDialogFragment;"))};
    /**
     * Maps view ids to views found in the current view; stays null until the first lookup.
     */
    public HashMap _$_findViewCache;
    public final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelSupplier());
    /**
     * The factory builds a non-cancelable loading dialog and the lazy holder calls it once, so
     * this dialog keeps reusing one loading fragment.
     */
    public final Lazy loadingDialog$delegate = LazyKt.lazy(LoadingDialogFactory.INSTANCE);

    // Lazily obtains the sign-up view model scoped to this dialog.
    private final class ViewModelSupplier extends Lambda<SignUpViewModel> implements Function0<SignUpViewModel> {
        ViewModelSupplier() {
            super(0);
        }

        @Override
        public final SignUpViewModel invoke() {
            // Scoped to this fragment, so repeated calls during its life return the same view
            // model.
            return ViewModelProviders.of(SignUpDialog.this).get(SignUpViewModel.class);
        }
    }

    /**
     * The first call creates the loading fragment and later calls return that same one, which
     * showLoading and hideLoading both depend on.
     */
    public final LoadingDialogFragment getLoadingDialog() {
        Lazy lazy2 = this.loadingDialog$delegate;
        KProperty property = $$delegatedProperties[1];
        return (LoadingDialogFragment) lazy2.getValue();
    }

    public final SignUpViewModel getViewModel() {
        Lazy lazy2 = this.viewModel$delegate;
        KProperty property = $$delegatedProperties[0];
        return (SignUpViewModel) lazy2.getValue();
    }

    /**
     * Reverses showLoading. The isAdded check skips dismissing when the loading dialog is not
     * attached, for example when showLoading never ran.
     */
    public final void hideLoading() {
        Button button = (Button) _$_findCachedViewById(ViewIds.signUpBtn);
        Intrinsics.checkExpressionValueIsNotNull((Object) button, "signUpBtn");
        button.setVisibility(View.VISIBLE);
        if (getLoadingDialog().isAdded()) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * Must run after the view exists, because the cached lookup returns null while getView is
     * null; onActivityCreated calls it at that point.
     */
    public final void setupViews() {
        TextView textView = (TextView)_$_findCachedViewById(ViewIds.agreementTxt);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "agreementTxt");
        // The agreement string contains markup that is rendered as styled text, and the movement
        // method set next makes its links respond to taps.
        textView.setText((CharSequence)Html.fromHtml(getString(R.string.dialog_signup_agreement_android)));
        TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.agreementTxt);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "agreementTxt");
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        ((CheckBox) _$_findCachedViewById(ViewIds.agreementCkbx)).setOnCheckedChangeListener(AgreementCheckListener.INSTANCE);
        ((Button)_$_findCachedViewById(ViewIds.signUpBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads the four text fields and the checkbox as they are when tapped and passes
                // them to register without checking them here. Any complaint comes back through
                // the error value observed below.
                SignUpViewModel viewModelOf = SignUpDialog.this.getViewModel();
                EditText editText = (EditText)SignUpDialog.this._$_findCachedViewById(ViewIds.userNameEdt);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText, "userNameEdt");
                String userName = editText.getText().toString();
                EditText editText2 = (EditText) SignUpDialog.this._$_findCachedViewById(ViewIds.emailEdt);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText2, "emailEdt");
                String email = editText2.getText().toString();
                EditText editText3 = (EditText) SignUpDialog.this._$_findCachedViewById(ViewIds.passwordEdt);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText3, "passwordEdt");
                String password = editText3.getText().toString();
                EditText editText4 = (EditText) SignUpDialog.this._$_findCachedViewById(ViewIds.passwordAgainEdt);
                Intrinsics.checkExpressionValueIsNotNull((Object) editText4, "passwordAgainEdt");
                String passwordAgain = editText4.getText().toString();
                CheckBox checkBox = (CheckBox) SignUpDialog.this._$_findCachedViewById(ViewIds.agreementCkbx);
                Intrinsics.checkExpressionValueIsNotNull((Object) checkBox, "agreementCkbx");
                // Closes the dialog once the sign-up succeeded.
                final class SignUpCallback extends Lambda implements Function2 {
                    @Override
                    public Object invoke(Object first, Object second) {
                        // Unboxes the id and token that the view model passes back.
                        onSignUp(((Number) first).longValue(), (String) second);
                        return Unit.INSTANCE;
                    }

                    public final void onSignUp(long id, String token) {
                        Intrinsics.checkParameterIsNotNull((Object) token, "token");
                        // The loading state is cleared before dismissing, so the loading dialog is
                        // not left on screen and the button lookup still finds this dialog's view.
                        SignUpDialog.this.hideLoading();
                        SignUpDialog.this.dismiss();
                    }

                    public SignUpCallback() {
                        super(2);
                    }
                }
                viewModelOf.register(userName, email, password, passwordAgain, checkBox.isChecked(), new SignUpCallback());
                // Logged on every tap right after register is called, whether or not sign-up later
                // succeeds.
                AnalyticsLogger.Companion.logEvent(AnalyticsLogger.Event.SIGN_UP);
            }
        });
        final class LoadingObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onLoadingChanged(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * Each value switches between showLoading and hideLoading; a repeated false only shows
             * the button again, since the dismissal is guarded.
             */
            public final void onLoadingChanged(boolean loading) {
                if (loading) {
                    SignUpDialog.this.showLoading();
                } else {
                    SignUpDialog.this.hideLoading();
                }
            }

            public LoadingObserver() {
                super(1);
            }
        }
        // Each observer is tied to this dialog as its lifecycle owner.
        LiveDataObserver.observe(getViewModel().getLoading(), this, new LoadingObserver());
        final class ErrorObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onError((SignUpViewModel.RegisterError) value);
                return Unit.INSTANCE;
            }

            /**
             * Each listed error shows one toast message; any other value shows nothing.
             */
            public final void onError(SignUpViewModel.RegisterError error) {
                Intrinsics.checkParameterIsNotNull((Object) error, "error");
                switch (error) {
                    case UserName:
                        {
                            IconToast.Companion companion = IconToast.companion;
                            Context context = SignUpDialog.this.getContext();
                            // throw null raises a NullPointerException when the dialog has no
                            // context.
                            if (context == null) {
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                            companion.showNotification(context, R.string.account_invalid_user_name);
                            break;
                        }
                    case Email:
                        {
                            IconToast.Companion companion = IconToast.companion;
                            Context context = SignUpDialog.this.getContext();
                            if (context == null) {
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                            companion.showNotification(context, R.string.account_invalid_email);
                            break;
                        }
                    case Password:
                        {
                            IconToast.Companion companion = IconToast.companion;
                            Context context = SignUpDialog.this.getContext();
                            if (context == null) {
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                            // The password message is formatted with 8 as the minimum length.
                            String message = SignUpDialog.this.getString(R.string.account_invalid_password,
                                    Integer.valueOf(8));
                            Intrinsics.checkExpressionValueIsNotNull((Object) message, "getString(R.string.accou\u2026.PASSWORD_MINIMUM_LENGTH)");
                            companion.showNotification(context, message);
                            break;
                        }
                    case InconsistentPassword:
                        {
                            IconToast.Companion companion = IconToast.companion;
                            Context context = SignUpDialog.this.getContext();
                            if (context == null) {
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                            companion.showNotification(context, R.string.account_inconsistent_password);
                            break;
                        }
                    case Agreement:
                        {
                            IconToast.Companion companion = IconToast.companion;
                            Context context = SignUpDialog.this.getContext();
                            if (context == null) {
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                            companion.showNotification(context, R.string.account_agree_privacy_policy);
                            break;
                        }
                    case ServerError:
                        {
                            IconToast.Companion companion = IconToast.companion;
                            Context context = SignUpDialog.this.getContext();
                            if (context == null) {
                                throw null;
                            }
                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context!!");
                            // A server error is reported with the taken-email message.
                            companion.showNotification(context, R.string.account_taken_email);
                            break;
                        }
                    default:
                        break;
                }
            }

            public ErrorObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(getViewModel().getError(), this, new ErrorObserver());
        final class NetworkIssueObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onNetworkIssueChanged(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * Only true values do anything; false leaves an already shown network dialog in place.
             */
            public final void onNetworkIssueChanged(boolean show) {
                if (show) {
                    DialogFragment dialog = SignUpDialog.this.getNetworkIssueDialog();
                    FragmentManager fragmentManager = SignUpDialog.this.getFragmentManager();
                    if (fragmentManager == null) {
                        throw null;
                    }
                    dialog.show(fragmentManager, null);
                }
            }

            public NetworkIssueObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(getViewModel().getNetworkIssue(), this, new NetworkIssueObserver());
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden button keeps its space and the layout does
     * not shift. It then shows the shared loading dialog; a missing fragment manager raises a
     * NullPointerException through throw null.
     */
    public final void showLoading() {
        Button button = (Button) _$_findCachedViewById(ViewIds.signUpBtn);
        Intrinsics.checkExpressionValueIsNotNull((Object) button, "signUpBtn");
        button.setVisibility(View.INVISIBLE);
        LoadingDialogFragment loadingDialog = getLoadingDialog();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Intrinsics.checkExpressionValueIsNotNull((Object) fragmentManager, "fragmentManager!!");
            loadingDialog.show(fragmentManager, null);
            return;
        }
        throw null;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Runs when the view is destroyed, so views from the old layout are not handed out for a
        // later one.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, or finds it in the current view and caches it. Before
     * the view exists it returns null and stores nothing. A lookup that found nothing is stored as
     * null and retried on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Views are wired here, after onCreateView has supplied the layout.
        super.onActivityCreated(bundle);
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull((Object) layoutInflater, "inflater");
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return layoutInflater.inflate(R.layout.dialog_signup, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the parent's teardown, so a recreated view starts with fresh
        // lookups.
        _$_clearFindViewByIdCache();
    }
}
