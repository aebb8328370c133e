/*
 * Recognises and reads a stream of frames that each begin with a sync word. a(hp0) peeks at the
 * start of the input, passes over leading ID3 tags, and accepts the stream only when frames follow
 * one another. a(ip0) connects the wr0 reader to the output, and a(hp0, np0) then passes the input
 * to that reader in chunks of up to 16384 bytes until the input returns -1. A seek through a(long,
 * long) clears outputStarted, so the next chunk hands firstSampleUs to the reader again.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public final class SyncFrameExtractor implements gp0 {
    public static final int ID3_TAG_ID;
    public final wr0 reader;
    public final long firstSampleUs;
    public final jz0 buffer;
    public boolean outputStarted;

    static {
        jp0 factory = () -> new gp0[]{new SyncFrameExtractor()};
        // Held as an int, so it can be compared directly with the value read from each 10-byte
        // header.
        ID3_TAG_ID = sz0.b("ID3");
    }

    @Override
    public boolean a(hp0 input) throws IOException, InterruptedException {
        jz0 scratch = new jz0(10);
        int startPos = 0;

        // Skip any ID3 tags at the start of the stream
        do {
            input.b(scratch.a, 0, 10);
            scratch.e(0);
            // Any value other than the ID3 tag id ends tag skipping, and that header is not
            // counted in startPos.
            if (scratch.w() != ID3_TAG_ID) {
                break;
            }

            scratch.f(3);
            int framesLength = scratch.s();
            // Each tag adds its 10-byte header plus its length; two tags of lengths 100 and 50
            // give a startPos of 170.
            startPos += 10 + framesLength;
            input.c(framesLength);
        } while (true);

        // After input.b(), input.c(startPos) puts the search for frames right after the last ID3
        // tag.
        input.b();
        input.c(startPos);
        int headerPos = startPos;

        // Needs 4 frames in a row starting with sync word 0xAC40 or 0xAC41, searching at most 8192 bytes
        int validFrameCount = 0;
        while (true) {
            input.b(scratch.a, 0, 7);
            scratch.e(0);
            int syncBits = scratch.z();
            if (syncBits != 44096 && syncBits != 44097) {
                input.b();
                ++headerPos;
                // The search moves forward one byte per mismatch and gives up once it has moved
                // 8192 bytes past startPos; a mismatch also resets the frame count.
                if (headerPos - startPos >= 8192) {
                    return false;
                }

                input.c(headerPos);
                validFrameCount = 0;
            } else {
                ++validFrameCount;
                if (validFrameCount >= 4) {
                    return true;
                }

                // The frame size is worked out from the 7 header bytes already peeked, and -1
                // rejects the stream at once.
                int frameSize = jn0.a(scratch.a, syncBits);
                if (frameSize == -1) {
                    return false;
                }

                // Seven bytes of this frame were already peeked, so only the rest is skipped to
                // reach the next header.
                input.c(frameSize - 7);
            }
        }

    }

    public SyncFrameExtractor() {
        this(0L);
    }

    public SyncFrameExtractor(long firstSampleUs) {
        this.firstSampleUs = firstSampleUs;
        this.reader = new wr0();
        this.buffer = new jz0(16384);
    }

    @Override
    public void a(ip0 output) {
        this.reader.a(output, new vs0.d(0, 1));
        output.f();
        output.a(new op0.b(-9223372036854775807L));
    }

    /**
     * On a seek, the next call to the read method passes firstSampleUs to the reader again before
     * feeding it data.
     */
    @Override
    public void a(long position, long timeUs) {
        this.outputStarted = false;
        this.reader.a();
    }

    @Override
    public void a() {
    }

    @Override
    public int a(hp0 input, np0 seekPosition) throws IOException, InterruptedException {
        // Reads at most the 16384-byte buffer size, the same size the constructor gave buffer.
        int bytesRead = input.a(this.buffer.a, 0, 16384);

        if (bytesRead == -1) {
            return -1;
        } else {
            this.buffer.e(0);
            this.buffer.d(bytesRead);
            // The reader gets firstSampleUs only once, before the first chunk after construction
            // or a seek.
            if (!this.outputStarted) {
                this.reader.a(this.firstSampleUs, 4);
                this.outputStarted = true;
            }

            this.reader.a(this.buffer);
            // Returning 0 asks for another call; only the -1 from the input at end of data stops
            // reading.
            return 0;
        }
    }

}
