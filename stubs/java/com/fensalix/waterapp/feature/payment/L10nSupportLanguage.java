// Stand-in for the remote-localisation SDK's language entry (the service can't be had here).
package com.fensalix.waterapp.feature.payment;

public final class L10nSupportLanguage {
    public final String code;

    public L10nSupportLanguage(String code) {
        this.code = code;
    }
}
