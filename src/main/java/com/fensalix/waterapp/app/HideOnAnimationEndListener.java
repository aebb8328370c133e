/*
 * Animator listener that makes one view group INVISIBLE when its animation ends;
 * enterBatchEditMode attaches it to the views it slides away.
 */
package com.fensalix.waterapp.app;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.internal.Intrinsics;


public final class HideOnAnimationEndListener implements Animator.AnimatorListener {
    public final ViewGroup group;

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup view = group;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // INVISIBLE rather than GONE keeps the view's layout space, so the surrounding layout does
        // not shift while it is hidden.
        view.setVisibility(View.INVISIBLE);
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

    public HideOnAnimationEndListener(ViewGroup group) {
        this.group = group;
    }
}
