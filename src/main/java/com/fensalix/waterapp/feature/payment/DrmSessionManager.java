package com.fensalix.waterapp.feature.payment;

import android.os.Looper;

import com.google.android.exoplayer2.drm.DrmSession;

public interface DrmSessionManager<T extends PaymentCallback2> {
   boolean canAcquire(DrmInitData initData);

   DrmSession<T> createSession(Looper looper, DrmInitData initData);

   void releaseSession(DrmSession<T> session);
}
