/*
 * Receives parsed values keyed by an int id: a track selection, double, long, long-range and
 * string values, and sample data read from an ExtractorInput. getValue and isEnabled answer per-id
 * queries.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

public interface TrackParser {
    void selectTrack(int id) throws ParserException;

    void setDouble(int id, double value) throws ParserException;

    void readSample(int id, int size, ExtractorInput input) throws IOException, InterruptedException;

    void setLong(int id, long value) throws ParserException;

    void setLongRange(int id, long start, long end) throws ParserException;

    void setString(int id, String value) throws ParserException;

    int getValue(int id);

    boolean isEnabled(int id);
}
