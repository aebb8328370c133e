/*
 * Implements a ViewPager page transformer that slides, fades and shrinks pages around the centred
 * one, and on SDK 21 and above also sets elevation. It remembers the first page it sees. The first
 * time it is handed a different page, that page's position is shifted by one, once only. Pages
 * within [-1, 1] scale by 1 − 0.1·|position|; pages outside that range use a fixed 0.9 scale.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class DepthPageTransformer implements ViewPager.PageTransformer {

    /**
     * First page passed to transformPage, used to tell later pages apart from it.
     */
    public View lastPage;

    /**
     * Set once the one-time position shift has been applied, so no later call shifts again.
     */
    public boolean hasOffset;

    public final Context context;

    @Override
    public void transformPage(View page, float position) {
        Intrinsics.checkParameterIsNotNull(page, "page");
        if (this.lastPage == null) {
            this.lastPage = page;
        } else if (!Intrinsics.areEqual(page, this.lastPage) && !this.hasOffset) {
            ++position;
            this.hasOffset = true;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            if (!(position >= (float) -1 && position <= (float) 1)) {
                // Shifts by −0.75 × screen width × position; for example, a 1080 px screen at
                // position 1.5 gives −1215 px.
                page.setTranslationX(ScreenUtils.INSTANCE
                        .getSize(this.context).x * 0.75F * (float) -1 * position);
                page.setTranslationZ(0.0F);
                // Outside [-1, 1] the alpha falls with distance; for example, position 1.5 gives
                // (2 − 1.5) × 0.9 = 0.45.
                page.setAlpha(((float) 2 - Math.abs(position)) * 0.9F);
                page.setScaleX(0.9F);
                page.setScaleY(0.9F);
            } else {
                page.setAlpha(1.0F - Math.abs(position) * 0.1F);
                page.setTranslationX(ScreenUtils.INSTANCE
                        .getSize(this.context).x * 0.75F * (float) -1 * position);
                // Elevation is 1 at the centre and 0 at ±1, so the nearer page draws above its
                // neighbours.
                page.setTranslationZ((float) 1 - Math.abs(position));
                float scaleFactor = 1.0F - Math.abs(position) * 0.1F;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
        } else if (!(position >= (float) -1 && position <= (float) 1)) {
            // Below SDK 21 the shift is only 10% of the page's own width, and no elevation is set.
            page.setTranslationX(page.getWidth() * 0.1F * (float) -1 * position);
            page.setAlpha(((float) 2 - Math.abs(position)) * 0.9F);
            page.setScaleX(0.9F);
            page.setScaleY(0.9F);
        } else {
            page.setAlpha(1.0F - Math.abs(position) * 0.1F);
            page.setTranslationX(page.getWidth() * 0.1F * (float) -1 * position);
            float scaleFactor = 1.0F - Math.abs(position) * 0.1F;
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }

    }

    public DepthPageTransformer(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
