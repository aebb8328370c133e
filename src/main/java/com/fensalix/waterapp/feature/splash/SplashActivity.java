/*
 * Shows the splash layout, starts the sound service and then reacts to the state published by the
 * config view model. A Ready state opens the main screen and closes the splash, and on first
 * launch it opens the tutorial on top of the main screen. A Deprecated state shows a dialog that
 * cannot be dismissed, and its OK button closes the activity. Any other state is ignored, so the
 * splash stays up until one of these two arrives. The view model is built lazily on the first
 * getViewModel call and reused after that.
 */
package com.fensalix.waterapp.feature.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.fensalix.waterapp.app.MainActivity;
import com.fensalix.waterapp.feature.payment.AnalyticsLogger;
import com.fensalix.waterapp.feature.payment.CloudConfigViewModel;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.sound.SoundService;
import com.fensalix.waterapp.feature.tutorial.TutorialActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SplashActivity extends LocalizedActivity {
    public static final KProperty[] $$delegatedProperties;
    public final Lazy viewModel$delegate;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.fensalix.waterapp.china.R.layout.activity_splash);
        startSoundService();
        // Observing with this activity as owner ties delivery to its lifecycle, and each state
        // change reaches ResultHandler.
        LiveDataObserver.observe(getViewModel().getState(), this, new ResultHandler());
    }

    public final CloudConfigViewModel getViewModel() {
        Lazy lazy = this.viewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        // The first call runs ViewModelInitializer, and later calls return the same cached
        // instance.
        return (CloudConfigViewModel) lazy.getValue();
    }

    public final void startSoundService() {
        startService(new Intent(this, SoundService.class));
    }

    final class ResultHandler extends Lambda implements Function1 {
        ResultHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            // The cast assumes the LiveData only ever emits ConfigState values; anything else
            // would throw ClassCastException.
            handleResult((CloudConfigViewModel.ConfigState) obj);
            return Unit.INSTANCE;
        }

        public final void handleResult(CloudConfigViewModel.ConfigState configState) {
            Intrinsics.checkNotNullParameter(configState, "result");
            // Only these two subclasses lead anywhere, and any other state leaves the splash on
            // screen waiting for the next emission.
            if (configState instanceof CloudConfigViewModel.ConfigState.Ready) {
                SplashActivity.this.proceedToMain();
            } else if (configState instanceof CloudConfigViewModel.ConfigState.Deprecated) {
                SplashActivity.this.onForceUpdateRequired();
            }
        }
    }

    public final void proceedToMain() {
        if (AnalyticsLogger.features.isFirstLaunch()) {
            // startActivities puts the last intent on top, so the tutorial shows first and going
            // back from it lands on the main screen.
            startActivities(new Intent[]{MainActivity.Companion.createIntent(this), new Intent(this, TutorialActivity.class)});
        } else {
            startActivity(MainActivity.Companion.createIntent(this));
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    public final void onForceUpdateRequired() {
        // The app name is formatted into the update message, and setCancelable(false) blocks
        // dismissal by Back or an outside tap, so OK is the only way out.
        new AlertDialog.Builder(this).setMessage(getString(com.fensalix.waterapp.china.R.string.main_force_update_body, getString(com.karumi.dexter.R.string.app_name))).setPositiveButton(com.fensalix.waterapp.china.R.string.common_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                SplashActivity.this.finish();
            }
        }).setCancelable(false).show();
    }

    static {
        PropertyReference1Impl propertyReference1Impl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplashActivity.class), "viewModel", "getViewModel()Lcom/fensalix/waterapp/feature/splash/SplashViewModel;");
        Reflection.property1(propertyReference1Impl);
        // Index 0 of this array is the entry getViewModel reads.
        $$delegatedProperties = new KProperty[]{propertyReference1Impl};
    }

    public SplashActivity() {
        // Lazily obtains the view model from the activity's ViewModel store
        final class ViewModelInitializer extends Lambda<CloudConfigViewModel> implements Function0<CloudConfigViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final CloudConfigViewModel invoke() {
                return ViewModelProviders.of(SplashActivity.this).get(CloudConfigViewModel.class);
            }
        }
        Lazy lazy;
        // LazyKt.lazy with no mode argument is synchronized, so the initializer runs at most once
        // even with concurrent first access.
        lazy = LazyKt.lazy(new ViewModelInitializer());
        this.viewModel$delegate = lazy;
    }
}
