/*
 * Copies an input stream to an output stream in buffer-sized chunks until a read signals end of
 * stream, and returns the total number of bytes written.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopyKt {
    public static final long copyTo(InputStream $this$copyTo, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int read = $this$copyTo.read(buffer);

        long bytesCopied;
        int bytes;
        // Only a negative read ends the loop; a read of zero bytes writes nothing and the loop
        // reads again.
        for(bytesCopied = 0L; read >= 0; read = $this$copyTo.read(buffer)) {
            bytes = read;
            out.write(buffer, 0, bytes);
            // Reads of 8192, 8192 and 100 bytes add up to 16484.
            bytesCopied += (long)read;
        }

        return bytesCopied;
    }

    // Bit 2 of the mask means the buffer size was not given, so the default is used.
    public static long copyTo$default(InputStream $this$copyTo, OutputStream out, int bufferSize, int mask, Object marker) throws IOException {
        return copyTo($this$copyTo, out, (mask & 2) != 0 ? 8192 : bufferSize);
    }
}
