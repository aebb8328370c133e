/*
 * Runs a two-page password-reset dialog: the first page sends the entered email to the view model
 * to request a token, and the second takes the token and a new password entered twice.
 * bindListeners, called once the activity is created, wires each control through a sound-playing
 * click helper into the view model. It also observes three LiveData streams: loading state toggles
 * a separate loading dialog, a flip event animates to the token page, and the result either
 * dismisses the dialog or shows a toast. Child views come through a map cache that onDestroyView
 * clears, and the view model and loading dialog are created lazily on first use.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import com.fensalix.waterapp.ui.LoadingDialogFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class ForgetPasswordDialogFragment extends BaseDialogFragment {

  /**
   * Kotlin property references for the two lazily delegated properties: index 0 is viewModel and
   * index 1 is loadingDialogFragment, read by the matching getters.
   */
  public static final KProperty[] PROPERTIES;

  static {
    KProperty[] properties = new KProperty[2];
    PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(
        Reflection.getOrCreateKotlinClass(ForgetPasswordDialogFragment.class), "viewModel",
        "getViewModel()Lcom/fensalix/waterapp/feature/setting/ForgetPasswordViewModel;");
    Reflection.property1(viewModelProperty);
    properties[0] = viewModelProperty;
    PropertyReference1Impl loadingDialogFragmentProperty = new PropertyReference1Impl(
        Reflection.getOrCreateKotlinClass(ForgetPasswordDialogFragment.class), "loadingDialogFragment",
        "getLoadingDialogFragment()Lcom/fensalix/waterapp/ui/LoadingDialogFragment;");
    Reflection.property1(loadingDialogFragmentProperty);
    properties[1] = loadingDialogFragmentProperty;
    PROPERTIES = properties;
  }

  /**
   * Each delegate runs its initializer on the first getValue and caches the result, so a fragment
   * instance does one view-model lookup and creates one LoadingDialogFragment.
   */
  public final Lazy viewModelDelegate;
  public final Lazy loadingDialogFragmentDelegate;
  /**
   * Maps a view id to the looked-up view; findChildView creates it on first use and onDestroyView
   * empties it.
   */
  public HashMap viewCache;

  public ForgetPasswordDialogFragment() {
    viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    loadingDialogFragmentDelegate = LazyKt.lazy(LoadingDialogFragmentProvider.INSTANCE);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Binding here means getView already returns the inflated layout, so findChildView can find
    // the controls; each observer is registered with this fragment as its owner.
    bindListeners();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(com.fensalix.waterapp.china.R.layout.dialog_forgetpassword, container, false);
  }

  public final void bindListeners() {
    TextView titleTxt = (TextView) this.findChildView(ViewIds.titleTxt);
    Intrinsics.checkExpressionValueIsNotNull(titleTxt, "titleTxt");
    // The title string takes the app name as its format argument.
    titleTxt.setText(this.getString(com.fensalix.waterapp.china.R.string.dialog_forgotpassword_title,
        this.getString(com.karumi.dexter.R.string.app_name)));

    Button cancelBtn = (Button) this.findChildView(ViewIds.cancelBtn);
    Intrinsics.checkExpressionValueIsNotNull(cancelBtn, "cancelBtn");
    final class CancelClickListener extends Lambda implements Function1 {
      @Override
      public Object invoke(Object view) {
        invoke((View) view);
        return Unit.INSTANCE;
      }

      public final void invoke(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ForgetPasswordDialogFragment.this.dismiss();
      }

      public CancelClickListener() {
        super(1);
      }
    }
    // Cancel only closes the dialog; like every control here, it plays its sound before the click
    // body runs, through the helper in SoundViewExtensionsKt.
    SoundViewExtensionsKt.setOnClickListenerWithSound(cancelBtn, Analytics.ClickEvent.INSTANCE,
        new CancelClickListener());

    Button sendBtn = (Button) this.findChildView(ViewIds.sendBtn);
    Intrinsics.checkExpressionValueIsNotNull(sendBtn, "sendBtn");
    final class SendClickListener extends Lambda implements Function1 {
      @Override
      public Object invoke(Object view) {
        invoke((View) view);
        return Unit.INSTANCE;
      }

      public final void invoke(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Send reads the email field at click time and leaves the request and any checks to the
        // view model.
        ForgetPasswordViewModel viewModel = ForgetPasswordDialogFragment.viewModelOf(ForgetPasswordDialogFragment.this);
        EditText emailEdt = (EditText) ForgetPasswordDialogFragment.this.findChildView(ViewIds.emailEdt);
        Intrinsics.checkExpressionValueIsNotNull(emailEdt, "emailEdt");
        viewModel.requestToken(emailEdt.getText().toString());
      }

      public SendClickListener() {
        super(1);
      }
    }
    SoundViewExtensionsKt.setOnClickListenerWithSound(sendBtn, Analytics.Event.INSTANCE,
        new SendClickListener());

    TextView resendTxt = (TextView) this.findChildView(ViewIds.resendTxt);
    Intrinsics.checkExpressionValueIsNotNull(resendTxt, "resendTxt");
    final class ResendClickListener extends Lambda implements Function1 {
      @Override
      public Object invoke(Object view) {
        invoke((View) view);
        return Unit.INSTANCE;
      }

      public final void invoke(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Resend reads none of the fields; it calls the view model directly.
        ForgetPasswordDialogFragment.viewModelOf(ForgetPasswordDialogFragment.this).resendToken();
      }

      public ResendClickListener() {
        super(1);
      }
    }
    SoundViewExtensionsKt.setOnClickListenerWithSound(resendTxt, Analytics.ClickEvent.INSTANCE,
        new ResendClickListener());

    Button resetBtn = (Button) this.findChildView(ViewIds.resetBtn);
    Intrinsics.checkExpressionValueIsNotNull(resetBtn, "resetBtn");
    final class ResetClickListener extends Lambda implements Function1 {
      @Override
      public Object invoke(Object view) {
        invoke((View) view);
        return Unit.INSTANCE;
      }

      public final void invoke(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Reset passes token, new password and its repeat as raw strings in that order; mismatch
        // and invalid-password outcomes arrive through the result observer below.
        ForgetPasswordViewModel viewModel = ForgetPasswordDialogFragment.viewModelOf(ForgetPasswordDialogFragment.this);
        EditText tokenEdt = (EditText) ForgetPasswordDialogFragment.this.findChildView(ViewIds.tokenEdt);
        Intrinsics.checkExpressionValueIsNotNull(tokenEdt, "tokenEdt");
        String token = tokenEdt.getText().toString();
        EditText newPasswordEdt = (EditText) ForgetPasswordDialogFragment.this.findChildView(ViewIds.newPasswordEdt);
        Intrinsics.checkExpressionValueIsNotNull(newPasswordEdt, "newPasswordEdt");
        String newPassword = newPasswordEdt.getText().toString();
        EditText againPasswordEdt = (EditText) ForgetPasswordDialogFragment.this.findChildView(ViewIds.againPasswordEdt);
        Intrinsics.checkExpressionValueIsNotNull(againPasswordEdt, "againPasswordEdt");
        viewModel.resetPassword(token, newPassword, againPasswordEdt.getText().toString());
      }

      public ResetClickListener() {
        super(1);
      }
    }
    SoundViewExtensionsKt.setOnClickListenerWithSound(resetBtn, Analytics.Event.INSTANCE,
        new ResetClickListener());

    final class LoadingStateObserver extends Lambda implements Function1 {
      @Override
      public Object invoke(Object resource) {
        invoke((Event) resource);
        return Unit.INSTANCE;
      }

      public final void invoke(Event<Boolean> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Each event toggles the separate LoadingDialogFragment; a null content leaves the current
        // state as it is.
        Boolean loading = it.getContent();
        if (loading != null) {
          if (loading) {
            ForgetPasswordDialogFragment.this.showLoadingDialog();
          } else {
            ForgetPasswordDialogFragment.this.hideLoadingDialog();
          }
        }
      }

      public LoadingStateObserver() {
        super(1);
      }
    }
    LiveDataObserver.observe(this.getViewModel().getLoadingState(), this, new LoadingStateObserver());

    final class FlipToTokenObserver extends Lambda implements Function1 {
      @Override
      public Object invoke(Object resource) {
        invoke((Event) resource);
        return Unit.INSTANCE;
      }

      public final void invoke(Event<Boolean> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Boolean flip = it.getContent();
        // Only a true event flips the page; false or null does nothing, and nothing here flips
        // back to the email page.
        if (flip != null && flip) {
          ForgetPasswordDialogFragment.this.flipToTokenPage();
        }
      }

      public FlipToTokenObserver() {
        super(1);
      }
    }
    LiveDataObserver.observe(this.getViewModel().getFlipToToken(), this, new FlipToTokenObserver());

    final class ResultObserver extends Lambda implements Function1 {
      @Override
      public Object invoke(Object resource) {
        invoke((Event) resource);
        return Unit.INSTANCE;
      }

      public final void invoke(Event<? extends ForgetPasswordViewModel.Result> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ForgetPasswordViewModel.Result result = it.getContent();
        if (result != null) {
          // Success and Complete both dismiss the dialog; the error results keep it open and show
          // a toast, with UnknownError passing its code and InvalidPassword passing 8 as the extra
          // argument.
          if (result instanceof ForgetPasswordViewModel.Result.Success) {
            ForgetPasswordDialogFragment.this.dismiss();
          } else if (result instanceof ForgetPasswordViewModel.Result.InvalidToken) {
            IconToast.Companion toast = IconToast.companion;
            Context context = ForgetPasswordDialogFragment.this.getContext();
            // getContext is null when the fragment is detached; throwNpe then raises a
            // NullPointerException instead of showing the toast.
            if (context == null) {
              Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            toast.showNotification(context, "Invalid token");
          } else if (result instanceof ForgetPasswordViewModel.Result.PasswordMismatch) {
            IconToast.Companion toast = IconToast.companion;
            Context context = ForgetPasswordDialogFragment.this.getContext();
            if (context == null) {
              Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            toast.showNotification(context, com.fensalix.waterapp.china.R.string.account_inconsistent_password);
          } else if (result instanceof ForgetPasswordViewModel.Result.InvalidPassword) {
            IconToast.Companion toast = IconToast.companion;
            Context context = ForgetPasswordDialogFragment.this.getContext();
            if (context == null) {
              Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            toast.showNotification(context, com.fensalix.waterapp.china.R.string.account_invalid_password, 8);
          } else if (result instanceof ForgetPasswordViewModel.Result.UnknownError) {
            IconToast.Companion toast = IconToast.companion;
            Context context = ForgetPasswordDialogFragment.this.getContext();
            if (context == null) {
              Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            toast.showNotification(context, com.fensalix.waterapp.china.R.string.error_422_unknown_problem,
                ((ForgetPasswordViewModel.Result.UnknownError) result).getCode());
          } else if (result instanceof ForgetPasswordViewModel.Result.Complete) {
            ForgetPasswordDialogFragment.this.dismiss();
          }
        }
      }

      public ResultObserver() {
        super(1);
      }
    }
    LiveDataObserver.observe(this.getViewModel().getResult(), this, new ResultObserver());
  }

  public final void showLoadingDialog() {
    // The loading dialog is shown with no tag on this fragment's own FragmentManager; if there is
    // no manager, throwNpe raises a NullPointerException.
    LoadingDialogFragment loadingDialogFragment = this.getLoadingDialogFragment();
    FragmentManager fragmentManager = this.getFragmentManager();
    if (fragmentManager == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
    loadingDialogFragment.show(fragmentManager, null);
  }

  public final void hideLoadingDialog() {
    // Dismisses the same lazily created instance that showLoadingDialog displayed.
    this.getLoadingDialogFragment().dismiss();
  }

  // Rotates the dialog away, swaps the email page for the token page, then rotates it back.
  public final void flipToTokenPage() {
    Dialog dialog = this.getDialog();
    if (dialog == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog!!");
    Window window = dialog.getWindow();
    Intrinsics.checkExpressionValueIsNotNull(window, "dialog!!.window");
    final View decorView = window.getDecorView();
    Intrinsics.checkExpressionValueIsNotNull(decorView, "decorView");
    // The raw camera distance is multiplied by the density scale from ScreenUtils, so the 3D turn
    // keeps a similar perspective across screens; a small distance would strongly distort the
    // dialog as it rotates.
    float cameraDistance = 15000;
    ScreenUtils density = ScreenUtils.Density;
    Context context = this.getContext();
    if (context == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
    decorView.setCameraDistance(cameraDistance * density.getScale(context));
    // Held in a Ref so the nested listener can restore it; it stays 0 below API 21, where
    // elevation is unavailable.
    final Ref.FloatRef elevation = new Ref.FloatRef();
    elevation.element = 0.0F;
    if (Build.VERSION.SDK_INT >= 21) {
      elevation.element = decorView.getElevation();
      decorView.setElevation(0.0F);
    }

    // First half: a 500 ms accelerating turn to -90 degrees, where the dialog is edge-on.
    decorView.animate().rotationY(-90.0F).setDuration(500L).setInterpolator(new AccelerateInterpolator())
        .setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            LinearLayout emailLo = (LinearLayout) ForgetPasswordDialogFragment.this.findChildView(ViewIds.emailLo);
            Intrinsics.checkExpressionValueIsNotNull(emailLo, "emailLo");
            // The pages are swapped while the dialog is edge-on, so the switch itself is not seen;
            // INVISIBLE keeps the email page's space in the layout.
            emailLo.setVisibility(View.INVISIBLE);
            LinearLayout tokenLo = (LinearLayout) ForgetPasswordDialogFragment.this.findChildView(ViewIds.tokenLo);
            Intrinsics.checkExpressionValueIsNotNull(tokenLo, "tokenLo");
            tokenLo.setVisibility(View.VISIBLE);
            Intrinsics.checkExpressionValueIsNotNull(decorView, "decorView");
            // Jumping to +90 makes the second half come in from the opposite edge and turn back to
            // 0 over another 500 ms, 1000 ms in total.
            decorView.setRotationY(90.0F);
            decorView.animate().rotationY(0.0F).setDuration(500L).setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                  @Override
                  public void onAnimationEnd(Animator animation) {
                    // Restores the saved elevation only after the turn back to 0 finishes.
                    if (Build.VERSION.SDK_INT >= 21) {
                      Intrinsics.checkExpressionValueIsNotNull(decorView, "decorView");
                      decorView.setElevation(elevation.element);
                    }
                  }

                  @Override
                  public void onAnimationCancel(Animator animation) {
                  }

                  @Override
                  public void onAnimationRepeat(Animator animation) {
                  }

                  @Override
                  public void onAnimationStart(Animator animation) {
                  }
                }).start();
          }

          @Override
          public void onAnimationCancel(Animator animation) {
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }

          @Override
          public void onAnimationStart(Animator animation) {
          }
        }).start();
  }

  public View findChildView(int id) {
    // Created on the first lookup and then kept; clearViewCache empties it but does not discard
    // it.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    // A cached null counts as a miss, so ids absent from the layout are searched again on every
    // call.
    if (view == null) {
      View root = this.getView();
      // Before onCreateView or after onDestroyView there is no root, and null comes back without
      // being cached; the callers' not-null checks then throw.
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing here stops the cache from handing out views of the old layout once the dialog view
    // is recreated.
    this.clearViewCache();
  }

  public final LoadingDialogFragment getLoadingDialogFragment() {
    Lazy delegate = this.loadingDialogFragmentDelegate;
    // The value comes from the lazy delegate, which creates the LoadingDialogFragment on first
    // access.
    KProperty property = PROPERTIES[1];
    return (LoadingDialogFragment) delegate.getValue();
  }

  public static final ForgetPasswordViewModel viewModelOf(ForgetPasswordDialogFragment fragment) {
    // Static accessor through which the click listener classes reach the view model.
    return fragment.getViewModel();
  }

  public final ForgetPasswordViewModel getViewModel() {
    Lazy delegate = this.viewModelDelegate;
    KProperty property = PROPERTIES[0];
    return (ForgetPasswordViewModel) delegate.getValue();
  }

  final class ViewModelInitializer extends Lambda<ForgetPasswordViewModel>
      implements ValueSupplier<ForgetPasswordViewModel> {
    @Override
    public final ForgetPasswordViewModel invoke() {
      // Going through ViewModelProviders with this fragment returns the same
      // ForgetPasswordViewModel across the fragment's configuration changes.
      return ViewModelProviders.of(ForgetPasswordDialogFragment.this).get(ForgetPasswordViewModel.class);
    }

    public ViewModelInitializer() {
      super(0);
    }
  }
}
