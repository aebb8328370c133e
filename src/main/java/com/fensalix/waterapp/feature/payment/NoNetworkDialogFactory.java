/*
 * A function object with no arguments that returns a new NetworkIssueDialog on each invoke.
 * BaseFragment wraps the shared INSTANCE in a lazy, so each fragment builds its dialog once, when
 * it is first requested.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.internal.Lambda;

/**
 * Creates a default instance of [NetworkIssueDialog].
 */
public final class NoNetworkDialogFactory extends Lambda<NetworkIssueDialog> implements
    ValueSupplier<NetworkIssueDialog> {

  public static final NoNetworkDialogFactory INSTANCE = new NoNetworkDialogFactory();

  public NoNetworkDialogFactory() {
    super(0);
  }

  @Override
  public final NetworkIssueDialog invoke() {
    return new NetworkIssueDialog();
  }
}
