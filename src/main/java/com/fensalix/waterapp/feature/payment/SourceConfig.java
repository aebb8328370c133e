/*
 * Holds a key, start and end animated float values, a timing config and a reverse flag in final
 * fields. As a PlayerFactory it passes itself to each new SourcePlayer together with the host and
 * state it is given.
 */
package com.fensalix.waterapp.feature.payment;

public class SourceConfig implements PlayerFactory {

    public final String key;
    public final AnimatedFloatValue start;
    public final AnimatedFloatValue end;
    public final TimingConfig timing;
    public final boolean reverse;

    public SourceConfig(final String key, final AnimatedFloatValue start, final AnimatedFloatValue end, final TimingConfig timing, final boolean reverse) {
        this.key = key;
        this.start = start;
        this.end = end;
        this.timing = timing;
        this.reverse = reverse;
    }

    public AnimatedFloatValue getStart() {
        return this.start;
    }

    public String getKey() {
        return this.key;
    }

    public AnimatedFloatValue getEnd() {
        return this.end;
    }

    public TimingConfig getTiming() {
        return this.timing;
    }

    public boolean isReverse() {
        return this.reverse;
    }

    /**
     * Each call builds a new SourcePlayer; every player gets a reference to this same config
     * rather than a copy.
     */
    @Override
    public Player createPlayer(final PlayerHost host, final PlayerState state) {
        return new SourcePlayer(host, state, this);
    }
}
