package com.fensalix.waterapp.feature.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.china.R;

import java.util.HashMap;

public final class RestoreDialogFragment extends BaseDialogFragment {

    public final qi2 viewModel$delegate = si2.a(new tk2<RestoreViewModel>() {
        @Override
        public final RestoreViewModel invoke() {
            return (RestoreViewModel) nd.b(RestoreDialogFragment.this).a(
                RestoreViewModel.class);
        }
    });

    public final qi2 loadingDialogFragment$delegate = si2.a(
        (tk2) LoadingDialogFactory.INSTANCE);

    public HashMap viewCache;


    public final LoadingDialogFragment getLoadingDialogFragment() {
        return (LoadingDialogFragment) loadingDialogFragment$delegate.getValue();
    }


    public final RestoreViewModel getViewModel() {
        return (RestoreViewModel) viewModel$delegate.getValue();
    }

    public final void observePaymentState() {
        LiveData data = getViewModel().getResult();
        if (null != data) {
            // Closes both dialogs on success, shows the error code on failure
            LiveDataObserver.observe(data, this, new uk2() {
                @Override
                public Object a(Object o) {
                    PaymentManager.PurchaseResult result =
                        ((LiveEvent<? extends PaymentManager.PurchaseResult>) o).getContent();
                    if (result instanceof PaymentManager.PurchaseResult.Success) {
                        getLoadingDialogFragment().l();
                        RestoreDialogFragment.this.l();
                    } else if (result instanceof PaymentManager.PurchaseResult.Failure) {
                        getLoadingDialogFragment().l();
                        Context context = getContext();
                        new AlertDialog.Builder(context)
                            .setMessage(getString(R.string.error_422_unknown_problem,
                                String.valueOf(((PaymentManager.PurchaseResult.Failure) result).getErrorCode())))
                            .setPositiveButton(R.string.common_btn_ok, null).show();
                    }
                    return aj2.a;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observePaymentState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        fl2.b(inflater, "inflater");
        final View inflate = inflater.inflate(R.layout.dialog_restore, container, false);
        final Button restoreBt = inflate.findViewById(ViewIds.restoreBtn);
        fl2.a(restoreBt, "restoreBtn");
        SoundViewExtensionsKt.setClickListenerWithSound(restoreBt, Analytics.Event.CLICK,
            new RestoreClickListener(inflate, this));
        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


}
