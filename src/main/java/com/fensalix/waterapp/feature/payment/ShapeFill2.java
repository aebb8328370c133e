/*
 * Holds the fill settings of a shape: name, color, fill type, gradient start and end, gradient
 * opacity, opacity and a hidden flag. The fields are final, so they are fixed at construction and
 * read through getters. As a PlayerFactory, createPlayer builds an nk for a given drawable and
 * layer, passing this object along.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Path;

public class ShapeFill2
        implements PlayerFactory {

    public final um color;
    public final Path.FillType fillType;
    public final String name;
    public final gm opacity;
    public final dm gradientStart;
    public final em gradientEnd;
    public final gm gradientOpacity;
    public final boolean hidden;

    public ShapeFill2(
            String name,
            um color,
            Path.FillType fillType,
            dm gradientStart,
            em gradientEnd,
            gm gradientOpacity,
            gm opacity,
            cm strokeWidth,
            cm strokeMiterLimit,
            boolean hidden) {
        this.color = color;
        this.fillType = fillType;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.gradientOpacity = gradientOpacity;
        this.opacity = opacity;
        this.name = name;
        this.hidden = hidden;
    }

    public gm getOpacity() {
        return opacity;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    public dm getGradientStart() {
        return gradientStart;
    }

    public um getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public em getGradientEnd() {
        return gradientEnd;
    }

    public gm getGradientOpacity() {
        return gradientOpacity;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public ik createPlayer(sj drawable, gn layer) {
        // Each call builds a new nk from the drawable, the layer and this object.
        return new nk(drawable, layer, this);
    }
}
