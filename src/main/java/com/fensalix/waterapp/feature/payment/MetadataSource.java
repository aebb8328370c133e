/*
 * Releasable source that tells its Listener when it is ready for use.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.utils.Disposable;

public interface MetadataSource extends Disposable {
    interface Listener {
        void onReady(MetadataSource extractorInstance);
    }
}
