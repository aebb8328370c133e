package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.MediaClock;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;

/**
 * Renders one component of media.
 */
public interface MediaRenderer extends PlayerMessage.Target {

    /**
     * Returns the capabilities of the renderer.
     */
    RendererCapabilities getCapabilities();

    /**
     * Sets the index of this renderer.
     *
     * @param index The renderer index.
     */
    void setIndex(int index);

    /**
     * Returns the media clock associated with this renderer.
     */
    MediaClock getMediaClock();

    /**
     * Returns the current state of the renderer.
     */
    int getState();

    /**
     * Returns the track type that the renderer handles.
     */
    int getTrackType();

    /**
     * Enables the renderer to consume from the specified {@link SampleStream}.
     *
     * @param configuration       The renderer configuration.
     * @param formats             The enabled formats.
     * @param stream              The {@link SampleStream} from which the renderer should consume.
     * @param positionUs          The player's current position.
     * @param joining             Whether this renderer is being enabled to join an ongoing playback.
     * @param offsetUs            The offset to be added to timestamps of buffers read from {@code stream}.
     * @throws ExoPlaybackException If an error occurs.
     */
    void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs,
                boolean joining, long offsetUs) throws ExoPlaybackException;

    /**
     * Starts the renderer.
     *
     * @throws ExoPlaybackException If an error occurs.
     */
    void start() throws ExoPlaybackException;

    /**
     * Replaces the {@link SampleStream} from which the renderer consumes its input.
     *
     * @param formats             The enabled formats.
     * @param stream              The {@link SampleStream} from which the renderer should consume.
     * @param offsetUs            The offset to be added to timestamps of buffers read from {@code stream}.
     * @throws ExoPlaybackException If an error occurs.
     */
    void replaceStream(Format[] formats, SampleStream stream, long offsetUs)
            throws ExoPlaybackException;

    /**
     * Returns the {@link SampleStream} currently being consumed by the renderer.
     */
    SampleStream getStream();

    /**
     * Returns whether the current {@link SampleStream} is the final stream for the renderer.
     */
    boolean isCurrentStreamFinal();

    /**
     * Returns whether the renderer has read the current {@link SampleStream} to the end.
     */
    boolean hasReadStreamToEnd();

    /**
     * Returns the reading position in microseconds.
     */
    long getReadingPositionUs();

    /**
     * Signals to the renderer that the current stream is the final one.
     */
    void setCurrentStreamFinal();

    /**
     * Returns whether the renderer is ready.
     */
    boolean isReady();

    /**
     * Returns whether the renderer is ended.
     */
    boolean isEnded();

    /**
     * Throws an error that's preventing the renderer from reading from its {@link SampleStream}.
     *
     * @throws IOException An error that's preventing the renderer from making progress.
     */
    void maybeThrowStreamError() throws IOException;

    /**
     * Sets the operating volume of the renderer.
     *
     * @param volume The volume.
     * @throws ExoPlaybackException If an error occurs setting the volume.
     */
    void setVolume(float volume) throws ExoPlaybackException;

    /**
     * Sets the playback position of the renderer.
     *
     * @param positionUs The playback position in microseconds.
     * @throws ExoPlaybackException If an error occurs setting the playback position.
     */
    void setPositionUs(long positionUs) throws ExoPlaybackException;

    /**
     * Incrementally renders the {@link SampleStream}.
     *
     * @param positionUs The current position of the player in microseconds.
     * @param elapsedRealtimeUs The elapsed real time in microseconds.
     * @throws ExoPlaybackException If an error occurs.
     */
    void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    /**
     * Stops the renderer.
     *
     * @throws ExoPlaybackException If an error occurs.
     */
    void stop() throws ExoPlaybackException;

    /**
     * Disables the renderer.
     */
    void disable();

    /**
     * Resets the renderer.
     */
    void reset();
}
