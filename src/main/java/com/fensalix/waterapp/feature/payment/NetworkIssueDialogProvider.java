/*
 * Creates a new NetworkIssueDialog on each invoke; its shared INSTANCE backs a lazy delegate, so
 * each activity gets its own dialog on first access.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NetworkIssueDialogProvider extends Lambda<NetworkIssueDialog> implements Function0<NetworkIssueDialog> {
   public static final NetworkIssueDialogProvider INSTANCE = new NetworkIssueDialogProvider();

   @Override
   public final NetworkIssueDialog invoke() {
      return new NetworkIssueDialog();
   }

   public NetworkIssueDialogProvider() {
      super(0);
   }
}
