/*
 * Empty marker type; the only shown use is a null argument to companion constructors.
 */
package com.fensalix.waterapp.feature.payment;

public final class ConstructorMarker {

}
