package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;

public final class RestoreClickListener extends gl2 implements uk2 {

    public final View view;
    public final RestoreDialogFragment fragment;

    @Override
    public Object a(Object clicked) {
        this.onRestoreClicked((View) clicked);
        return aj2.a;
    }

    public final void onRestoreClicked(View it) {
        fl2.b(it, "");

        final EditText tokenEdt = view.findViewById(ViewIds.tokenEdt);
        fl2.a(tokenEdt, "tokenEdt");
        final String token = tokenEdt.getText().toString();
        if (un2.a((CharSequence) token)) {
            return;
        }
        LoadingDialogFragment loadingDialog = fragment.getLoadingDialogFragment();
        final xb fragmentManager = fragment.getFragmentManager();
        final xb supportFragmentManager = Objects.requireNonNull(fragmentManager);
        fl2.a(supportFragmentManager, "fragmentManager!!");
        loadingDialog.a(supportFragmentManager, null);
        fragment.getViewModel().restorePurchase(token);
        FocusHelper focusHelper = FocusHelper.INSTANCE;
        final Context context = Objects.requireNonNull(view.getContext());
        final View fragmentView = fragment.getView();
        focusHelper.hideKeyboard(context, fragmentView != null ? fragmentView.findFocus() : null);
    }

    public RestoreClickListener(View view, RestoreDialogFragment fragment) {
        super(1);
        this.view = view;
        this.fragment = fragment;
    }
}
