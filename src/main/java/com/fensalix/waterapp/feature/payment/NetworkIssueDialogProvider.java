package com.fensalix.waterapp.feature.payment;

/**
 * A single shared provider; each invoke returns a new dialog, so every activity owns its own.
 */
public final class NetworkIssueDialogProvider extends gl2<NetworkIssueDialog> implements tk2<NetworkIssueDialog> {
   public static final NetworkIssueDialogProvider INSTANCE = new NetworkIssueDialogProvider();

   @Override
   public final NetworkIssueDialog invoke() {
      return new NetworkIssueDialog();
   }

   public NetworkIssueDialogProvider() {
      super(0);
   }
}
