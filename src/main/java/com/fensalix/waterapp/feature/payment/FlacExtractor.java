/*
 * Parses FLAC headers and frames carried in packets on top of FlacBaseReader, building a stream
 * format and an optional seek table. readHeaders is called once per header packet. The first
 * packet builds the stream info and audio format, and a packet of type 3 builds the seek table.
 * The first packet whose data array starts with 0xFF ends the header phase and hands the seek
 * table to the holder. peekBlockSize then reads each frame's sample count, and the inner
 * FlacSeekTable acts as both seeker and seek map, reading its duration through the outer
 * streamInfo.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FlacExtractor extends FlacBaseReader {

    public FlacStreamInfo streamInfo;
    public FlacSeekTable seekTable;

    /**
     * Checks for a FLAC signature at the start of {@code data}.
     */
    public static boolean isFlacHeader(ParsableByteArray data) {
        return data.a() >= 5 && data.t() == 0x7F && data.v() ==
                0x464C4143L;
    }

    @Override
    public void resetState(boolean reset) {
        // A full reset drops both, so the next packet is parsed as stream info again; a partial
        // reset keeps them.
        super.resetState(reset);
        if (reset) {
            streamInfo = null;
            seekTable = null;
        }
    }

    @Override
    public long peekBlockSize(ParsableByteArray data) {
        // Packets that do not start with the sync byte report -1.
        return isSyncCode(data.a) ? readBlockSize(data) : -1;
    }

    @Override
    public boolean readHeaders(ParsableByteArray data, long absoluteStartPosition,
                                  FlacBaseReader.FlacSeekHolder seekPositionHolder) throws IOException, InterruptedException {
        byte[] data1 = data.a;
        // The first packet is always taken as stream info, whatever its type byte.
        if (streamInfo == null) {
            streamInfo = new FlacStreamInfo(data1, 17);
            byte[] metadata = Arrays.copyOfRange(data1, 9, data.d());
            metadata[4] = (byte) 0x80;
            List<byte[]> initializationData = Collections.singletonList(metadata);
            int form = 0;

            seekPositionHolder.format = Format.createAudioSampleFormat(null, "audio/flac", null,
                    -1, streamInfo.a(), streamInfo.b, streamInfo.a, initializationData, null, form, null);
        } else if ((data1[0] & 0x7F) == 0x03) {
            seekTable = new FlacSeekTable();
            seekTable.parseSeekTable(data);
        } else if (isSyncCode(data1)) {
            // A seek table is attached only if its packet came before the first frame; that
            // frame's absolute position becomes the base for every table offset.
            if (seekTable != null) {
                seekTable.setFirstFrameOffset(absoluteStartPosition);
                seekPositionHolder.seeker = seekTable;
            }
            // false ends header reading; the true below asks for the next header packet.
            return false;
        }
        return true;
    }

    public class FlacSeekTable implements OggSeeker, SeekMap {

        public long[] pointDurationsUs;
        public long[] pointOffsets;
        public long firstFrameOffset = -1;
        public long pendingSeekTimeUs = -1;

        public FlacSeekTable() {
        }

        /**
         * The integer division drops a partial entry, so a value of 40 from w() gives 2 points.
         */
        public void parseSeekTable(ParsableByteArray data) {
            data.f(1);
            // Each seek point takes 18 bytes.
            int pointCount =
                    data.w() / 18;
            pointDurationsUs = new long[pointCount];
            pointOffsets = new long[pointCount];
            for (int i = 0; i < pointCount; i++) {
                pointDurationsUs[i] = data.p();
                pointOffsets[i] = data.p();
                data.f(2);
            }
        }

        @Override
        public long getDurationUs() {
            return streamInfo.b();
        }

        @Override
        public SeekMap.SeekPoints getSeekPoints(long timeUs) {
            long targetSampleNumber = convertTimeToGranule(timeUs);
            int targetSampleTableIndex = AudioUtil.b(pointDurationsUs,
                    targetSampleNumber, true, true);
            long foundTimeUs = convertGranuleToTime(pointDurationsUs[targetSampleTableIndex]);
            long foundOffsets = firstFrameOffset + pointOffsets[targetSampleTableIndex];
            SeekPoint targetSeekPoint = new SeekPoint(foundTimeUs, foundOffsets);
            if (foundTimeUs >= timeUs || targetSampleTableIndex == pointDurationsUs.length - 1) {
                return new SeekMap.SeekPoints(targetSeekPoint);
            } else {
                final int nextIndex = targetSampleTableIndex + 1;
                final long nextTimeUs = convertGranuleToTime(pointDurationsUs[nextIndex]);
                final long nextOffset = firstFrameOffset + pointOffsets[nextIndex];
                final SeekPoint nextSeekPoint = new SeekPoint(nextTimeUs, nextOffset);
                return new SeekMap.SeekPoints(targetSeekPoint, nextSeekPoint);
            }
        }

        @Override
        public long startSeek(long timeUs) {
            final long targetSampleNumber = convertTimeToGranule(timeUs);
            final int targetSampleTableIndex = AudioUtil
                    .b(pointDurationsUs, targetSampleNumber, true, true);
            pendingSeekTimeUs = pointDurationsUs[targetSampleTableIndex];
            return targetSampleNumber;
        }

        @Override
        public boolean isSeekable() {
            return true;
        }

        public void setFirstFrameOffset(long firstFrameOffset) {
            this.firstFrameOffset = firstFrameOffset;
        }

        @Override
        public SeekMap createSeekMap() {
            return this;
        }

        @Override
        public long read(ExtractorInput input) throws IOException, InterruptedException {
            if (pendingSeekTimeUs >= 0) {
                long returnValue = -(pendingSeekTimeUs + 2);
                pendingSeekTimeUs = -1;
                return returnValue;
            }
            return -1;
        }
    }

    /**
     * The top four bits of the third byte select the size. Codes 2 to 5 double from 576, so 3
     * gives 1152 and 5 gives 4608. Codes 8 to 15 double from 256, so 15 gives 32768. Codes 6 and 7
     * read a value further into the header and add one, and code 0 gives -1.
     */
    public final int readBlockSize(ParsableByteArray data) {
        int blockSizeBits = (data.a[2] & 0xFF) >> 4;
        switch (blockSizeBits) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeBits - 2);
            case 6:
            case 7:
                data.f(4);
                data.A();
                int value = blockSizeBits == 6 ? data.t() : data.z();
                data.e(0);
                return value + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeBits - 8);
            default:
                return -1;
        }
    }

    /**
     * Tests only the first byte, so any array starting with 0xFF counts as a frame.
     */
    public static boolean isSyncCode(byte[] data) {
        return (data[0] & 0xFF) == 0xFF;
    }
}
