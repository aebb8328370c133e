/*
 * Declares a single factory method that builds Lottie Content from a LottieDrawable and a
 * BaseLayer.
 */
package com.fensalix.waterapp.feature.payment;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;

public interface PlayerFactory {
    Content createPlayer(LottieDrawable config, BaseLayer options);
}
