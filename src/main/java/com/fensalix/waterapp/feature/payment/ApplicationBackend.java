/*
 * Declares what a host platform provides to callers: graphics and file handles, tagged logging at
 * debug, info, warn and error levels, queuing Runnables through postRunnable, adding and removing
 * Disposable listeners, and reporting which BackendType is running.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;

public interface ApplicationBackend {
   void addListener(Disposable listener);

   Graphics getGraphics();

   ApplicationBackend.BackendType getType();

   FileHandle getFiles();

   void logDebug(String tag, String message);

   void logError(String tag, String message, Throwable throwable);

   void logInfo(String tag, String message);

   void logWarn(String tag, String message);

   void postRunnable(Runnable runnable);

   void removeListener(Disposable listener);

   public static enum BackendType {
      Android,
      Desktop,
      HeadlessDesktop,
      Applet,
      WebGL,
      iOS;
   }
}
