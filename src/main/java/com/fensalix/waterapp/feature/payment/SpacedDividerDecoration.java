/*
 * Draws a divider line under each visible RecyclerView child except the last, and reserves space
 * only below the final adapter item. getItemOffsets sets that bottom spacing. onDrawOver paints
 * each divider over the bottom dividerHeight pixels of a child's decorated bounds, inset on both
 * sides, using a drawable built once in the constructor.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public class SpacedDividerDecoration extends RecyclerView.ItemDecoration {
   public final Context context;
   /**
    * Reused for every child in onDrawOver so that no Rect is allocated per frame.
    */
   public final Rect tempRect;
   public final Drawable divider;
   public final int dividerHeight;
   public final int dividerWidth;

   public final Rect getTempRect() {
      return this.tempRect;
   }

   public final Drawable getDivider() {
      return this.divider;
   }

   public final int getDividerHeight() {
      return this.dividerHeight;
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      Intrinsics.checkParameterIsNotNull(outRect, "outRect");
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      Intrinsics.checkParameterIsNotNull(state, "state");

      super.getItemOffsets(outRect, view, parent, state);
      // only the last item gets bottom spacing
      if(parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
         outRect.set(0, 0, 0, 0);
      } else {
         outRect.set(0, 0, 0, this.dividerHeight);
      }
   }

   @Override
   public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
      Intrinsics.checkParameterIsNotNull(canvas, "c");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      Intrinsics.checkParameterIsNotNull(state, "state");

      super.onDrawOver(canvas, parent, state);
      canvas.save();
      // The side inset is 8 scaled by getDensity, so a value of 2.0 gives 16 pixels on each side.
      int inset = Math.round(8.0F * ScreenUtils.Density.getDensity(this.context));
      int lastIndex = parent.getChildCount() - 1;
      int i = 0;

      int end;
      // The loop stops before the last visible child, so no divider is drawn beneath it.
      for(end = lastIndex; i < end; ++i) {
         View child = parent.getChildAt(i);
         parent.getDecoratedBoundsWithMargins(child, this.tempRect);
         int bottom = this.tempRect.bottom;
         Intrinsics.checkExpressionValueIsNotNull(child, "child");
         // Adding translationY keeps the divider with its child while the child is animated or
         // moved.
         bottom += Math.round(child.getTranslationY());
         // The divider sits inside the bottom of the decorated bounds and is drawn over the child,
         // because items other than the last get no offset to hold it.
         int top = bottom - this.dividerHeight;
         this.divider.setBounds(inset, top, parent.getWidth() - inset, bottom);
         this.divider.draw(canvas);
      }

      canvas.restore();
   }

   public SpacedDividerDecoration(Context context, int dividerHeight, int dividerWidth) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");

      this.context = context;
      this.dividerHeight = dividerHeight;
      this.dividerWidth = dividerWidth;
      this.tempRect = new Rect();
      // The drawable is configured only with dividerWidth, which callers give as the divider's
      // colour; dividerHeight sets the offsets and the drawn bounds instead.
      RingDrawableBuilder builder = new RingDrawableBuilder();
      builder.reset();
      builder.setColor(this.dividerWidth);
      this.divider = builder.build();
   }
}
