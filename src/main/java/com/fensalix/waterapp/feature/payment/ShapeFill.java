/*
 * Describes a path fill whose fields are fixed at construction: a color source, opacity, fill
 * rule, enable and visibility flags, and a name. As a PlayerFactory it produces a FillPlayer that
 * receives this ShapeFill together with the layers it draws into.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Path;

public class ShapeFill implements PlayerFactory {
    public final IntegerPagedFactory color;
    public final OpacityValue opacity;
    public final boolean fillEnabled;
    /**
     * Android's Path.FillType rule, such as winding or even-odd, which decides which enclosed
     * regions get filled.
     */
    public final Path.FillType fillType;
    public final String name;
    public final boolean visible;

    public ShapeFill(String name, boolean fillEnabled, Path.FillType fillType, IntegerPagedFactory color, OpacityValue opacity, boolean visible) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.visible = visible;
    }

    public IntegerPagedFactory getColor() {
        return this.color;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    public OpacityValue getOpacity() {
        return this.opacity;
    }

    public boolean isFillEnabled() {
        return this.fillEnabled;
    }

    public String toString() {
        return "ShapeFill{" + "color=" + ", fillEnabled=" + this.fillEnabled + '}';
    }

    /**
     * Builds a new FillPlayer on each call; nothing is cached here.
     */
    @Override
    public Player createPlayer(LayerHost layer, CompositionLayer compositionLayer) {
        return new FillPlayer(layer, compositionLayer, this);
    }
}
