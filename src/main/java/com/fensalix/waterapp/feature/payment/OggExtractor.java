/*
 * Picks a reader for an Ogg stream and then hands all reading to it. sniffBitstream peeks at the
 * first page to choose a FLAC, Opus or other supported reader. If no reader is set yet, read
 * sniffs first; on its first use it opens a single track, ends track declaration and initialises
 * the reader with it, and from then on it only delegates. init must run before read, since read
 * uses the output that init stores.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

public class OggExtractor implements Extractor
{
    public ExtractorOutput output;
    public FlacBaseReader reader;
    // Set once the reader has been given its track output
    public boolean sniffResult;

    static {
        ExtractorsFactory factory = () -> new Extractor[]{new OggExtractor()};
    }
    
    public static ParsableByteArray resetPosition(ParsableByteArray parsableByteArray) {
        parsableByteArray.setPosition(0);
        return parsableByteArray;
    }
    
    public final boolean sniffBitstream(final ExtractorInput extractorInput) throws IOException, InterruptedException {
        final OggPageHeader oggPageHeader = new OggPageHeader();
        // A page that cannot be read, or whose header flag 0x2 is clear, is rejected.
        if (!oggPageHeader.populate(extractorInput, true) || (oggPageHeader.headerType & 0x2) != 0x2) {
            return false;
        }
        // At most 8 bytes are peeked: a 5-byte page gives 5, and a 100-byte page gives 8.
        final int min = Math.min(oggPageHeader.pageSize, 8);
        final ParsableByteArray parsableByteArray = new ParsableByteArray(min);
        extractorInput.peekFully(parsableByteArray.data, 0, min);
        if (FlacExtractor.isFlacHeader(resetPosition(parsableByteArray))) {
            this.reader = new FlacExtractor();
        }
        else if (OpusReader.isOpusHeader(resetPosition(parsableByteArray))) {
            this.reader = new OpusReader();
        }
        else {
            if (!FlacReader.isSupportedHeader(resetPosition(parsableByteArray))) {
                return false;
            }
            this.reader = new FlacReader();
        }
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException, InterruptedException {
        if (this.reader == null) {
            if (!this.sniffBitstream(extractorInput)) {
                throw new ParserException("Failed to determine bitstream type");
            }
            // Rewinds the peeks made while sniffing, so the reader starts from the page that was
            // looked at.
            extractorInput.resetPeekPosition();
        }
        if (!this.sniffResult) {
            TrackOutput trackOutput = this.output.track(0, 1);
            this.output.endTracks();
            this.reader.init(this.output, trackOutput);
            this.sniffResult = true;
        }
        return this.reader.read(extractorInput, positionHolder);
    }

    @Override
    public boolean sniff(ExtractorInput extractorInput) throws IOException, InterruptedException {
        try {
            // Parse errors while peeking count as no match.
            return this.sniffBitstream(extractorInput);
        } catch (ParserException e) {
            return false;
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        // Before a reader is chosen, seeking does nothing.
        FlacBaseReader reader = this.reader;
        if (reader != null) {
            reader.seek(position, timeUs);
        }
    }
}
