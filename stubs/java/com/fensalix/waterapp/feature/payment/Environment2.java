// Stand-in for the remote-localisation SDK's environments (the service can't be had here).
package com.fensalix.waterapp.feature.payment;

public enum Environment2 {
    production,
    staging
}
