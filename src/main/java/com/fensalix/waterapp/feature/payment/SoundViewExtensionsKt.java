/*
 * Wraps view listeners so each interaction first plays an Analytics sound through
 * AnalyticsLogger.play and then runs the caller's Kotlin function. The click and checked-change
 * variants check their arguments for null with Kotlin intrinsics before registering. withSound
 * adds sounds to an AlertDialog builder.
 */
package com.fensalix.waterapp.feature.payment;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SoundViewExtensionsKt {
   public static final void setOnClickListenerWithSound(View view, final Analytics sound, final Function1<? super View, Unit> listener) {
      Intrinsics.checkParameterIsNotNull(view, "$this$setOnClickListenerWithSound");
      Intrinsics.checkParameterIsNotNull(sound, "sound");
      Intrinsics.checkParameterIsNotNull(listener, "listener");

      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The sound plays before the callback, so it is heard even if the callback then
            // throws.
            Analytics.AnalyticsLogger.play(sound);
            Function1 callback = listener;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            callback.invoke(it);
         }
      });
   }

   /** The same, under the name most callers use. */
   public static final void setClickListenerWithSound(View view, Analytics sound, Function1<? super View, Unit> listener) {
      // Has no checks of its own; the null checks run inside setOnClickListenerWithSound.
      setOnClickListenerWithSound(view, sound, listener);
   }

   public static final void setOnCheckedChangeListenerWithSound(SwitchButton button, final Analytics sound, final Function2<? super CompoundButton, ? super Boolean, Unit> listener) {
      Intrinsics.checkParameterIsNotNull(button, "$this$setOnCheckedChangeListenerWithSound");
      Intrinsics.checkParameterIsNotNull(sound, "sound");
      Intrinsics.checkParameterIsNotNull(listener, "listener");

      button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Analytics.AnalyticsLogger.play(sound);
            Function2 callback = listener;
            Intrinsics.checkExpressionValueIsNotNull(buttonView, "buttonView");
            // The new checked state is passed on unchanged as the Boolean argument.
            callback.invoke(buttonView, isChecked);
         }
      });
   }

   public static final AlertDialog.Builder withSound(AlertDialog.Builder builder) {
      Intrinsics.checkParameterIsNotNull(builder, "$this$withSound");

      // The setup sound plays when withSound is called, before the dialog is built or shown; the
      // dismiss sound is set as the builder's dismiss listener and replaces any listener set
      // earlier.
      Analytics.AnalyticsLogger.play(Analytics.SetupEvent.INSTANCE);
      builder.setOnDismissListener(DismissSoundListener.INSTANCE);
      return builder;
   }
}
