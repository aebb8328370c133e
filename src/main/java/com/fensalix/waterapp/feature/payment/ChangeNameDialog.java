/*
 * Shows a dialog for editing a name passed in through the arguments bundle and sends the result to
 * a ChangeNameViewModel. Companion.newInstance stores the current name under the "name" key.
 * onCreateView inflates the layout, and onActivityCreated then fills the views and wires the
 * buttons before it subscribes to the view model's state. The state handler shows a shared loading
 * dialog while work runs, closes both dialogs on success and shows a toast carrying the error code
 * on failure. Views are found through findViewCached, whose map is cleared when the view is
 * destroyed.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import com.fensalix.waterapp.ui.LoadingDialogFragment;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.LazyKt;

public final class ChangeNameDialog extends BaseDialogFragment {

    /**
     * Index 0 refers to viewModel and index 1 to loadingDialogFragment, matching the entries the
     * two getters read.
     */
    public static final KProperty[] $$delegatedProperties;
    public static final Companion Companion;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChangeNameDialog.class), "viewModel",
                "getViewModel()Lcom/fensalix/waterapp/feature/setting/account/ChangeNameViewModel;");
        Reflection.property1(viewModelProperty);
        properties[0] = viewModelProperty;
        PropertyReference1Impl loadingDialogProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChangeNameDialog.class), "loadingDialogFragment",
                "getLoadingDialogFragment()Lcom/fensalix/waterapp/ui/LoadingDialogFragment;");
        Reflection.property1(loadingDialogProperty);
        properties[1] = loadingDialogProperty;
        $$delegatedProperties = properties;
        Companion = new Companion(null);
    }

    /**
     * Resolved on the first getViewModel call rather than when the dialog is constructed.
     */
    public final Lazy viewModel = LazyKt.lazy(new ViewModelInitializer());
    /**
     * Built on first access and then reused, so the Loading, Success and Error branches all act on
     * the same loading dialog instance.
     */
    public final Lazy loadingDialogFragment = LazyKt.lazy(LoadingDialogFactory.INSTANCE);
    /**
     * Maps view ids to views found under the root view. It is created on the first lookup and
     * emptied in onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Lazily obtains the view model scoped to this dialog.
     */
    private final class ViewModelInitializer extends Lambda<ChangeNameViewModel> implements Function0<ChangeNameViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final ChangeNameViewModel invoke() {
            // Uses this fragment as the owner, so repeated calls while the fragment lives return
            // the same view model instance.
            return ViewModelProviders.of(ChangeNameDialog.this).get(ChangeNameViewModel.class);
        }
    }

    public final ChangeNameViewModel getViewModel() {
        Lazy lazy = this.viewModel;
        KProperty property = $$delegatedProperties[0];
        return (ChangeNameViewModel) lazy.getValue();
    }

    public final LoadingDialogFragment getLoadingDialogFragment() {
        Lazy lazy = this.loadingDialogFragment;
        KProperty property = $$delegatedProperties[1];
        return (LoadingDialogFragment) lazy.getValue();
    }

    /**
     * These static accessors let the inner observer and listener classes reach the lazy getters
     * through the dialog instance.
     */
    public static final LoadingDialogFragment access$getLoadingDialogFragment$p(ChangeNameDialog changeNameDialog) {
        return changeNameDialog.getLoadingDialogFragment();
    }

    public static final ChangeNameViewModel access$getViewModel$p(ChangeNameDialog changeNameDialog) {
        return changeNameDialog.getViewModel();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreateView, so getView() is non-null and findViewCached can resolve the
        // dialog's views.
        setupViews();
        bindViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return layoutInflater.inflate(com.fensalix.waterapp.china.R.layout.dialog_changename, viewGroup, false);
    }

    @Override
    public void clearViewCache() {
        // The map stays null until the first findViewCached call, so the check covers a view that
        // was destroyed before any lookup.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here keeps findViewCached from returning views of the old layout once
        // the view is recreated.
        clearViewCache();
    }

    public final void bindViewModel() {
        final class StateObserver extends Lambda implements Function1 {
            StateObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                handleState((ChangeNameViewModel.State) o);
                return Unit.INSTANCE;
            }

            public final void handleState(ChangeNameViewModel.State state) {
                Intrinsics.checkParameterIsNotNull(state, "it");
                // States other than Loading, Success and Error fall through and do nothing. For
                // Loading, a null fragment manager throws a NullPointerException instead of
                // showing the dialog.
                if (state instanceof ChangeNameViewModel.State.Loading) {
                    LoadingDialogFragment loadingDialog = ChangeNameDialog.access$getLoadingDialogFragment$p(ChangeNameDialog.this);
                    FragmentManager fragmentManager = ChangeNameDialog.this.getFragmentManager();
                    if (fragmentManager != null) {
                        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
                        loadingDialog.show(fragmentManager, null);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else if (state instanceof ChangeNameViewModel.State.Success) {
                    // The loading dialog is dismissed before this dialog, so neither stays on
                    // screen after success.
                    ChangeNameDialog.access$getLoadingDialogFragment$p(ChangeNameDialog.this).dismiss();
                    ChangeNameDialog.this.dismiss();
                } else if (state instanceof ChangeNameViewModel.State.Error) {
                    ChangeNameDialog.access$getLoadingDialogFragment$p(ChangeNameDialog.this).dismiss();
                    IconToast.Companion companion = IconToast.companion;
                    Context context = ChangeNameDialog.this.getContext();
                    if (context != null) {
                        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                        // The numeric code becomes the format argument; for example, a code of 500
                        // is passed as the string "500".
                        String string = ChangeNameDialog.this.getString(com.fensalix.waterapp.china.R.string.error_422_unknown_problem, String.valueOf(((ChangeNameViewModel.State.Error) state).getCode()));
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.error…blem, it.code.toString())");
                        companion.showNotification(context, string);
                        return;
                    }
                    // Reached only when getContext() is null. Like the Loading branch, it throws
                    // instead of showing the toast.
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        // Each state emitted by state() goes to StateObserver.handleState, with this fragment
        // passed as the owner argument.
        LiveDataObserver.observe(getViewModel().state(), this, new StateObserver());
    }

    public final void setupViews() {
        String argument;
        EditText editText = (EditText) findViewCached(ViewIds.userNameEdt);
        Bundle arguments = getArguments();
        // Falls back to an empty string when there are no arguments or no "name" key, so setText
        // never gets null.
        String name = "";
        if (!(arguments == null || (argument = arguments.getString("name")) == null)) {
            name = argument;
        }
        // The text watcher is added only after this call, so the initial name does not change
        // changeBtn's enabled state.
        editText.setText(name);
        ((Button) findViewCached(ViewIds.changeBtn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ChangeNameViewModel viewModel = ChangeNameDialog.access$getViewModel$p(ChangeNameDialog.this);
                EditText nameEdit = (EditText) ChangeNameDialog.this.findViewCached(ViewIds.userNameEdt);
                Intrinsics.checkExpressionValueIsNotNull(nameEdit, "userNameEdt");
                // Sends the edit text's current content without trimming.
                viewModel.changeName(nameEdit.getText().toString());
            }
        });
        ((Button) findViewCached(ViewIds.cancelBtn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ChangeNameDialog.this.dismiss();
            }
        });
        ((EditText) findViewCached(ViewIds.userNameEdt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkParameterIsNotNull(charSequence, "s");
                Button button = (Button) ChangeNameDialog.this.findViewCached(ViewIds.changeBtn);
                Intrinsics.checkExpressionValueIsNotNull(button, "changeBtn");
                // The button is enabled only when the text has a non-whitespace character: "  "
                // disables it and " a" enables it.
                button.setEnabled(!StringsKt.isBlank(charSequence));
            }
        });
    }

    /**
     * Returns the cached view for an id, or looks it up under getView() and caches it. It returns
     * null without caching when there is no root view. A null result from findViewById is stored
     * too, but it reads as a miss, so the lookup repeats on the next call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * curName must be non-null. It is stored under "name", which setupViews reads back into
         * the edit text.
         */
        public final ChangeNameDialog newInstance(String str) {
            Intrinsics.checkParameterIsNotNull(str, "curName");
            ChangeNameDialog changeNameDialog = new ChangeNameDialog();
            Bundle bundle = new Bundle();
            bundle.putString("name", str);
            changeNameDialog.setArguments(bundle);
            return changeNameDialog;
        }
    }
}
