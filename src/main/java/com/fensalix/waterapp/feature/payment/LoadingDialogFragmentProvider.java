/*
 * Zero-argument Kotlin function that builds a new LoadingDialogFragment on every invoke; used as a
 * lazy initializer, so each owner caches the instance from its first access.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.ui.LoadingDialogFragment;
import kotlin.jvm.internal.Lambda;

public final class LoadingDialogFragmentProvider extends Lambda<LoadingDialogFragment>
    implements ValueSupplier<LoadingDialogFragment> {
  public static final LoadingDialogFragmentProvider INSTANCE = new LoadingDialogFragmentProvider();

  @Override
  public final LoadingDialogFragment invoke() {
    return new LoadingDialogFragment();
  }

  public LoadingDialogFragmentProvider() {
    super(0);
  }
}
