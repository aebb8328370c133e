package com.fensalix.waterapp.feature.payment;

public interface MetadataSource extends Disposable2 {
    /**
     * Called with the source instance once it is ready.
     */
    interface Listener {
        void onReady(MetadataSource extractorInstance);
    }
}
