/*
 * Stateless Action shared through INSTANCE; run logs a fixed "push tasks: end" line under the SYNC
 * tag, with no arguments.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import com.fensalix.waterapp.feature.payment.Logger;

public final class PushTasksEndAction implements Action {
  public static final PushTasksEndAction INSTANCE = new PushTasksEndAction();

  @Override
  public final void run() {
    Logger.tag("SYNC").log("push tasks: end", new Object[0]);
  }
}
