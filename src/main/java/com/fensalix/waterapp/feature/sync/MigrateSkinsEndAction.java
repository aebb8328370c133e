/*
 * Stateless Action shared through INSTANCE; run logs a fixed "migrate character skins: end" line
 * under the SYNC tag, with no format arguments.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import com.fensalix.waterapp.feature.payment.Logger;

public final class MigrateSkinsEndAction implements Action {
  public static final MigrateSkinsEndAction INSTANCE = new MigrateSkinsEndAction();

  @Override
  public final void run() {
    Logger.tag("SYNC").log("migrate character skins: end", new Object[0]);
  }
}
