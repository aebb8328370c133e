/*
 * Animator listener that makes one view group VISIBLE when its animation starts; exitBatchEditMode
 * uses it so the views hidden by HideOnAnimationEndListener are visible while they fade back in.
 */
package com.fensalix.waterapp.app;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.internal.Intrinsics;


public final class ShowOnStartListener implements Animator.AnimatorListener {
    public final ViewGroup group;

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ViewGroup view = group;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // Made visible at the start so the fade up from alpha 0 can be seen.
        view.setVisibility(View.VISIBLE);
    }

    public ShowOnStartListener(ViewGroup group) {
        this.group = group;
    }
}
