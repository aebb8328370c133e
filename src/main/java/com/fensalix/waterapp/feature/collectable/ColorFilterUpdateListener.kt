/*
 * Update listener for the unlock color fade that copies each interpolated ARGB value onto the
 * card's character view and item image as their color filter.
 */
package com.fensalix.waterapp.feature.collectable

import android.animation.ValueAnimator

import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.ui.CharacterView
import com.fensalix.waterapp.ui.atlas.AtlasFrameView

internal class ColorFilterUpdateListener(private val valueAnimator: ValueAnimator, private val cardView: CollectableCardView): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // One read uses the callback's animator and the other the stored one; registered as in
        // startAnimations, both are the same animator.
        cardView.findViewById<CharacterView>(ViewIds.collectableCardCharacterView).colorFilter = animator.animatedValue as Int
        cardView.findViewById<AtlasFrameView>(ViewIds.collectableCardCollectableAf).setColorFilter(valueAnimator.animatedValue as Int)
    }
}
