/*
 * Shows a short toast built from a custom layout whose text view carries the message and an
 * optional icon, placed at a density-scaled vertical offset. Each constructor ends in the
 * text-and-icon one. The companion's helpers pick one of two icons, build the toast and show it at
 * once. The int overloads resolve the string resource first, and the varargs overload formats it
 * with the given arguments.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.ui.TextImageView;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class IconToast extends Toast {
   public static final Companion companion = new Companion(null);

   public IconToast(Context context, String text, int iconRes) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(text, "text");
      setDuration(0);
      // The view has to be set before getView() is called below, because messageTiv is looked up
      // inside it.
      setView(LayoutInflater.from(context).inflate(R.layout.toast, null));
      View view = getView();
      Intrinsics.checkNotNullExpressionValue(view, "view");
      TextImageView textImageView = (TextImageView) view.findViewById(ViewIds.messageTiv);
      Intrinsics.checkNotNullExpressionValue(textImageView, "view.messageTiv");
      textImageView.setText(text);
      View toastView = getView();
      Intrinsics.checkNotNullExpressionValue(toastView, "view");
      ((TextImageView) toastView.findViewById(ViewIds.messageTiv)).setDrawables(iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes), null, null, null);
      // The density is cast to int before the multiplication, so a density of 2.75 gives an offset
      // of 230 pixels rather than 316.
      setGravity(80, 0, (int) ScreenUtils.Density.getDensity(context) * 115);
   }

   public IconToast(Context context, int resId, int iconRes) {
      this(context, context.getString(resId), iconRes);
   }

   public IconToast(Context context, String text) {
      // Text-only toast: iconRes 0 leaves the icon off.
      this(context, text, 0);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(ConstructorMarker constructorMarker) {
         this();
      }

      public final void showInfo(Context context, String text) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(text, "string");
         new IconToast(context, text, R.drawable.common_toast_information).show();
      }

      public final void showNotification(Context context, String text) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(text, "string");
         new IconToast(context, text, R.drawable.common_toast_notification).show();
      }

      public final void showInfo(Context context, int resId) {
         Intrinsics.checkNotNullParameter(context, "context");
         String text = context.getString(resId);
         Intrinsics.checkNotNullExpressionValue(text, "context.getString(resId)");
         showInfo(context, text);
      }

      public final void showNotification(Context context, int resId) {
         Intrinsics.checkNotNullParameter(context, "context");
         String text = context.getString(resId);
         Intrinsics.checkNotNullExpressionValue(text, "context.getString(resId)");
         showNotification(context, text);
      }

      public final void showNotification(Context context, int resId, Object... args) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(args, "args");
         // The resource string is used as a format pattern; for example, a pattern "Saved %d
         // items" with args {3} shows "Saved 3 items".
         String text = context.getString(resId, Arrays.copyOf(args, args.length));
         Intrinsics.checkNotNullExpressionValue(text, "context.getString(resId, *args)");
         showNotification(context, text);
      }
   }
}
