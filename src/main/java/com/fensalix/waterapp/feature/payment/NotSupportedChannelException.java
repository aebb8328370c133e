/*
 * Unchecked exception whose message names the rejected payment channel; startPayment throws it.
 */
package com.fensalix.waterapp.feature.payment;

public final class NotSupportedChannelException extends IllegalArgumentException {
    public NotSupportedChannelException(final String channel) {
        super("Not support the channel: " + channel);
    }
}
