/*
 * Contract for a DRM session source: canAcquire checks init data, createSession builds a session
 * bound to a Looper, and releaseSession gives it back.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.drm.DrmInitData;
import android.os.Looper;

import com.google.android.exoplayer2.drm.DrmSession;

public interface DrmSessionManager<T extends PaymentCallback2> {
   boolean canAcquire(DrmInitData initData);

   DrmSession createSession(Looper looper, DrmInitData initData);

   void releaseSession(DrmSession session);
}
