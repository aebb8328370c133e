/*
 * Handles a tap on the restore button. It reads the token typed into the dialog and ignores blank
 * input. Otherwise it shows the fragment's loading dialog, asks the view model to restore with
 * that token, and hides the keyboard. The loading dialog is later dismissed by the result observer
 * in RestoreDialogFragment.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.fragment.app.FragmentManager;
import com.fensalix.waterapp.ui.LoadingDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * Exposed as a one-argument Kotlin function so it can be passed where a Function1 click handler is
 * expected; invoke casts its argument to View and returns Unit.
 */
public final class RestoreClickListener extends Lambda implements Function1 {

    public final View view;
    public final RestoreDialogFragment fragment;

    @Override
    public Object invoke(Object clicked) {
        this.onRestoreClicked((View) clicked);
        return Unit.INSTANCE;
    }

    public final void onRestoreClicked(View it) {
        Intrinsics.checkParameterIsNotNull(it, "");

        // view is the dialog's inflated layout passed to the constructor, not the clicked button,
        // so the token field is looked up there.
        final EditText tokenEdt = view.findViewById(ViewIds.tokenEdt);
        Intrinsics.checkExpressionValueIsNotNull(tokenEdt, "tokenEdt");
        final String token = tokenEdt.getText().toString();
        // Empty or whitespace-only tokens return here, before any dialog is shown or a restore
        // request is made.
        if (StringsKt.isBlank((CharSequence) token)) {
            return;
        }
        LoadingDialogFragment loadingDialog = fragment.getLoadingDialogFragment();
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        // Throws NullPointerException if the fragment has no fragment manager, for example when it
        // is not attached.
        final FragmentManager supportFragmentManager = Objects.requireNonNull(fragmentManager);
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "fragmentManager!!");
        // The loading dialog is shown before restore is called, so that a result delivered to
        // observePaymentState always has a showing dialog to dismiss.
        loadingDialog.show(supportFragmentManager, null);
        fragment.getViewModel().restore(token);
        FocusHelper focusHelper = FocusHelper.INSTANCE;
        final Context context = Objects.requireNonNull(view.getContext());
        final View fragmentView = fragment.getView();
        // When the fragment has no view, null is passed as the focused view.
        focusHelper.hideKeyboard(context, fragmentView != null ? fragmentView.findFocus() : null);
    }

    public RestoreClickListener(View view, RestoreDialogFragment fragment) {
        // The 1 is the function's arity for the Kotlin Lambda base.
        super(1);
        this.view = view;
        this.fragment = fragment;
    }
}
