package com.fensalix.waterapp.feature.payment;

public interface PlayerFactory {
    /**
     * Creates a PlayerInstance from the given config and options.
     */
    PlayerInstance createPlayer(PlayerConfig config, PlayerOptions options);
}
