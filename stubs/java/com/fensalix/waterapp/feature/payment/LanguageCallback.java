// Stand-in for the remote-localisation SDK's listener (the service can't be had here).
package com.fensalix.waterapp.feature.payment;

import java.util.List;

public interface LanguageCallback {
    void onResult(List<L10nSupportLanguage> languages);

    void onError(Throwable e);
}
