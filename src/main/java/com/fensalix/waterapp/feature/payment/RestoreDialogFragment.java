/*
 * A dialog fragment for restoring with a typed token. onCreateView inflates the layout and
 * attaches RestoreClickListener to the restore button. onActivityCreated then subscribes to the
 * view model's restore result. The view model and loading dialog are created lazily, once per
 * fragment instance, and the listener and the result observer use the same instances: the listener
 * shows the loading dialog and the observer dismisses it.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.lifecycle.ViewModelProviders;
import com.fensalix.waterapp.ui.LoadingDialogFragment;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class RestoreDialogFragment extends BaseDialogFragment {

    /**
     * The view model is scoped to this fragment through ViewModelProviders and is created on the
     * first getViewModel call. Later calls return the same instance.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<PaymentViewModel3>() {
        @Override
        public final PaymentViewModel3 invoke() {
            return (PaymentViewModel3) ViewModelProviders.of(RestoreDialogFragment.this).get(
                PaymentViewModel3.class);
        }
    });

    /**
     * LoadingDialogFactory.INSTANCE is used as the factory, so one loading dialog is created on
     * first use and reused for every restore attempt of this fragment.
     */
    public final Lazy loadingDialogFragment$delegate = LazyKt.lazy(
        (Function0) LoadingDialogFactory.INSTANCE);

    public HashMap viewCache;


    public final LoadingDialogFragment getLoadingDialogFragment() {
        return (LoadingDialogFragment) loadingDialogFragment$delegate.getValue();
    }


    public final PaymentViewModel3 getViewModel() {
        return (PaymentViewModel3) viewModel$delegate.getValue();
    }

    public final void observePaymentState() {
        // If the view model returns no LiveData, no observer is registered and results are never
        // handled.
        LiveData data = getViewModel().getRestoreResult();
        if (null != data) {
            // Closes both dialogs on success, shows the error code on failure
            LiveDataObserver.observe(data, this, new Function1() {
                @Override
                public Object invoke(Object o) {
                    PaymentManager.PaymentResult result =
                        ((Event<? extends PaymentManager.PaymentResult>) o).getContent();
                    // Content that is neither Success nor Failure, including null, matches no
                    // branch, so nothing is dismissed and the loading dialog stays visible.
                    if (result instanceof PaymentManager.PaymentResult.Success) {
                        getLoadingDialogFragment().dismiss();
                        RestoreDialogFragment.this.dismiss();
                    } else if (result instanceof PaymentManager.PaymentResult.Failure) {
                        getLoadingDialogFragment().dismiss();
                        Context context = getContext();
                        // The numeric error code is turned into a string and inserted as the
                        // format argument of the error_422_unknown_problem message.
                        new AlertDialog.Builder(context)
                            .setMessage(getString(R.string.error_422_unknown_problem,
                                String.valueOf(((PaymentManager.PaymentResult.Failure) result).getErrorCode())))
                            .setPositiveButton(R.string.common_btn_ok, null).show();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribing here, after the view exists, ties the observer to this fragment as lifecycle
        // owner.
        observePaymentState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        final View inflate = inflater.inflate(R.layout.dialog_restore, container, false);
        final Button restoreBt = inflate.findViewById(ViewIds.restoreBtn);
        Intrinsics.checkExpressionValueIsNotNull(restoreBt, "restoreBtn");
        // The listener receives the inflated view rather than the button, so it can find the token
        // field in the same layout.
        SoundViewExtensionsKt.setOnClickListenerWithSound(restoreBt, Analytics.Event.CLICK,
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
        // viewCache is not assigned anywhere in this class, so the null check stops this from
        // throwing.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


}
