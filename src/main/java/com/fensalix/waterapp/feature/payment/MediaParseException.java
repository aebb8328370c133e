/*
 * An IOException subtype whose only constructor takes a message string.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public final class MediaParseException extends IOException {

    public MediaParseException(String message) {
        super(message);
    }

}
