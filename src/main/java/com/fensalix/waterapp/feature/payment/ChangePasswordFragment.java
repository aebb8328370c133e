/*
 * Shows a change-password dialog, sends the typed old and new passwords to a view model, and
 * reacts to the states it emits. A Loading state shows a shared loading dialog. Success closes
 * both dialogs. An Error state closes the loading dialog and shows a toast. The view model and
 * loading dialog are created lazily on first access. View lookups are cached by id and cleared in
 * onDestroyView. Listeners and the observer are attached in onActivityCreated, because the lookups
 * go through getView() and need the inflated layout.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import com.fensalix.waterapp.ui.LoadingDialogFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fensalix.waterapp.china.R;

import java.util.HashMap;

public final class ChangePasswordFragment extends BaseDialogFragment {

    /**
     * Created on the first getViewModel() call by ViewModelInitializer, then reused for the
     * fragment's lifetime.
     */
    public final Lazy viewModelDelegate$delegate = LazyKt.lazy(new ViewModelInitializer());
    /**
     * One LoadingDialogFragment from LoadingDialogFactory, built on first use and reused for every
     * Loading, Success and Error state.
     */
    public final Lazy loadingDialogFragmentDelegate$delegate = LazyKt.lazy(LoadingDialogFactory.INSTANCE);
    /**
     * Maps view id to View; it stays null until the first lookup creates it.
     */
    public HashMap _$_findViewCache;

    /**
     * Returns the cached view, or finds it in getView() and caches it; it returns null while the
     * fragment has no view. A null findViewById result is cached too, but it reads back as null,
     * so the lookup is repeated next time.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded and the layout is inflated unattached, with container
        // used only for layout parameters.
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.dialog_changepassword, container, false);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls rely on the layout inflated in onCreateView already being attached as
        // getView().
        setupListeners();
        observeViewModel();
    }

    public final LoadingDialogFragment getLoadingDialogFragment() {
        return (LoadingDialogFragment) this.loadingDialogFragmentDelegate$delegate.getValue();
    }

    public final ChangePasswordViewModel getViewModel() {
        return (ChangePasswordViewModel) this.viewModelDelegate$delegate.getValue();
    }

    public final void setupListeners() {
        ((Button) _$_findCachedViewById(ViewIds.changeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Both fields are read at click time and passed as raw strings, with no validation
                // in this fragment.
                ChangePasswordViewModel viewModel = ChangePasswordFragment.this.getViewModel();
                EditText oldPasswordEdt = (EditText) ChangePasswordFragment.this._$_findCachedViewById(ViewIds.oldPasswordEdt);
                String oldPassword = oldPasswordEdt.getText().toString();
                EditText newPasswordEdt = (EditText) ChangePasswordFragment.this._$_findCachedViewById(ViewIds.newPasswordEdt);
                viewModel.changePassword(oldPassword, newPasswordEdt.getText().toString());
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.cancelBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel closes the dialog without touching the view model.
                ChangePasswordFragment.this.dismiss();
            }
        });
    }

    public final void observeViewModel() {
        // Uses this fragment as the lifecycle owner; each emitted state reaches
        // StateObserver.onStateChanged.
        LiveDataObserver.observe(getViewModel().getState(), this, new StateObserver());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // The null check is needed because the cache is created only on first lookup.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps a recreated view from being served View objects from the
        // destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }

    private final class ViewModelInitializer extends Lambda<ChangePasswordViewModel> implements Function0<ChangePasswordViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final ChangePasswordViewModel invoke() {
            // Scoped to this fragment, so repeated lookups return the same
            // ChangePasswordViewModel.
            return ViewModelProviders.of(ChangePasswordFragment.this).get(ChangePasswordViewModel.class);
        }
    }

    private final class StateObserver extends Lambda implements Function1 {
        StateObserver() {
            super(1);
        }

        @Override
        public Object invoke(Object state) {
            // Casts the untyped argument and returns Unit, as the Function1 contract requires.
            onStateChanged((ChangePasswordViewModel.State) state);
            return Unit.INSTANCE;
        }

        public final void onStateChanged(ChangePasswordViewModel.State it) {
            if (it instanceof ChangePasswordViewModel.State.Loading) {
                LoadingDialogFragment loadingDialog = ChangePasswordFragment.this.getLoadingDialogFragment();
                FragmentManager fragmentManager = ChangePasswordFragment.this.getFragmentManager();
                if (fragmentManager == null) {
                    // getFragmentManager() is null when the fragment has no manager; the dialog is
                    // then not shown and an exception is thrown.
                    throw new NullPointerException();
                }
                // Shown with a null tag.
                loadingDialog.show(fragmentManager, null);
            } else if (it instanceof ChangePasswordViewModel.State.Success) {
                // The loading dialog is dismissed before this dialog closes itself.
                ChangePasswordFragment.this.getLoadingDialogFragment().dismiss();
                ChangePasswordFragment.this.dismiss();
            } else if (it instanceof ChangePasswordViewModel.State.Error) {
                ChangePasswordFragment.this.getLoadingDialogFragment().dismiss();
                ChangePasswordViewModel.State.Error error = (ChangePasswordViewModel.State.Error) it;
                // type 1 means the old password was wrong; anything else shows the error code
                if (error.getType() != 1) {
                    IconToast.Companion companion = IconToast.companion;
                    Context context = ChangePasswordFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    // The numeric error code is turned into text, so code 500 becomes "500", and
                    // passed as the format argument of error_422_unknown_problem.
                    String string = ChangePasswordFragment.this.getString(R.string.error_422_unknown_problem,
                            String.valueOf(error.getCode()));
                    companion.showNotification(context, string);
                } else {
                    IconToast.Companion companion = IconToast.companion;
                    Context context = ChangePasswordFragment.this.getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    // The resource id is passed directly, with no format argument.
                    companion.showNotification(context, R.string.error_403_wrong_password);
                }
            }
        }
    }
}
