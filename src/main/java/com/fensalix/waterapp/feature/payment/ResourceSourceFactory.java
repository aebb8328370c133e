/*
 * DataSource factory that returns the same RawResourceDataSource instance on every call, so
 * everything the media source creates shares that one opened source.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

public final class ResourceSourceFactory implements DataSource.Factory {
   public final RawResourceDataSource source;

   public ResourceSourceFactory(RawResourceDataSource source) {
      this.source = source;
   }

   @Override
   public final RawResourceDataSource createDataSource() {
      return this.source;
   }
}
