/*
 * Collects formatted log lines in memory and writes them to one file on demand. Once planted
 * through Logger.plant, Timber passes every log call to log, which appends one line to the shared
 * buffer. flush appends the whole buffer to the file and empties it. Both methods lock on the
 * tree, so a line logged during a flush waits and lands in the next one.
 */
package com.fensalix.waterapp.feature.payment;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * A Timber tree that keeps the app's log lines while it is planted; flush appends them to its file.
 */
public final class LogTree extends Timber.Tree {
    private final File file;
    /**
     * Grows until flush succeeds; a failed write leaves it untouched so the lines go out with the
     * next flush.
     */
    private final StringBuilder buffer = new StringBuilder();

    public LogTree(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        // Only two levels are kept: WARN, ERROR and ASSERT become 'W', and everything lower
        // becomes 'D' (Log.INFO is 4, below Log.WARN's 5, so info lines read 'D'). A null tag
        // leaves out the "tag: " prefix.
        buffer.append(DateTime.now()).append(' ').append(priority >= Log.WARN ? 'W' : 'D').append(' ')
                .append(tag == null ? "" : tag + ": ").append(message).append('\n');
    }

    public synchronized void flush() {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.append(buffer);
            // Cleared only after the append returned without an exception.
            buffer.setLength(0);
        } catch (IOException e) {
            // If this tree is planted, the error is logged back into the buffer it failed to
            // write; the lock is reentrant, so this does not deadlock.
            Logger.log(e);
        }
    }
}
