/*
 * Interface extending ExoPlayer's Player that declares no members of its own.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.Player;

public interface PaymentEventListener extends Player {

}
