/*
 * ViewPortHandler subclass that adds nothing; all of its behavior is inherited.
 */
package com.fensalix.waterapp.feature.payment;

public class ZeroDelayAnimator extends ViewPortHandler {

}
