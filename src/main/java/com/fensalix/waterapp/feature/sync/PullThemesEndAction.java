/*
 * Stateless Action shared through INSTANCE; run logs a fixed "pull themes: end" line under the
 * SYNC tag, with no arguments.
 */
package com.fensalix.waterapp.feature.sync;

import io.reactivex.functions.Action;
import com.fensalix.waterapp.feature.payment.Logger;

public final class PullThemesEndAction implements Action {
  public static final PullThemesEndAction INSTANCE = new PullThemesEndAction();

  @Override
  public final void run() {
    Logger.tag("SYNC").log("pull themes: end", new Object[0]);
  }
}
