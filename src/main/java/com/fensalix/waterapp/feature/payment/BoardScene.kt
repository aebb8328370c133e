/*
 * One shared value on the companion, read and written by any caller; it is 0 until set.
 */
package com.fensalix.waterapp.feature.payment

/** The game board's chest: its centre's height above the screen's bottom, in pixels, once placed. */
class BoardScene {
    companion object {
        var bottomOffset: Float = 0f
    }
}
