/*
 * An Actor that draws the theme's vertical gradient stretched over the whole stage. On the first
 * draw the gradient is baked into a texture 1 pixel wide and 64 rows high, or one row when the
 * theme has no colours. colorAt colours each row by its place in the height. dispose frees the
 * texture and clears the field, so the next draw bakes it again.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.fensalix.waterapp.feature.collectable.theme.ThemeJson;

import java.util.List;

/** The theme's sky: its gradient colours from the top of the scene down, behind everything else. */
public final class Background extends Actor implements Disposable {
    private final Resource.ThemeResource theme;
    private Texture gradient;

    public Background(Resource.ThemeResource theme) {
        this.theme = theme;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (gradient == null) {
            gradient = createGradient();
        }
        // Nothing is drawn while the actor is not on a stage, since the size comes from the stage.
        if (getStage() != null) {
            batch.draw(gradient, 0, 0, getStage().getWidth(), getStage().getHeight());
        }
    }

    private Texture createGradient() {
        List<ThemeJson.ColorPosition> colors = theme.config == null ? null : theme.config.getGradientColors();
        int height = colors == null || colors.isEmpty() ? 1 : 64;
        Pixmap pixmap = new Pixmap(1, height, Pixmap.Format.RGBA8888);
        for (int y = 0; y < height; y++) {
            // Row y gets y/63, so the first row is 0 and the last is exactly 1; a single row gets
            // 0.
            float position = height == 1 ? 0f : y / (float) (height - 1);
            pixmap.drawPixel(0, y, Color.rgba8888(colorAt(colors, position)));
        }
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /** The colour at a place between 0 (top) and 1 (bottom), blended between its neighbours. */
    private static Color colorAt(List<ThemeJson.ColorPosition> colors, float position) {
        if (colors == null || colors.isEmpty()) {
            return Color.SKY;
        }
        ThemeJson.ColorPosition previous = colors.get(0);
        for (ThemeJson.ColorPosition next : colors) {
            // Finds the first stop at or past position and blends from the stop before it. With
            // stops at 0.2 and 0.6, position 0.5 gives span 0.4 and t 0.75. When the first stop is
            // already past position, previous and next are the same stop, so span is 0 and that
            // first colour is used as is.
            if (next.getLocation() >= position) {
                float span = next.getLocation() - previous.getLocation();
                float t = span <= 0 ? 0 : (position - previous.getLocation()) / span;
                return Color.valueOf(previous.getColor()).lerp(Color.valueOf(next.getColor()), t);
            }
            previous = next;
        }
        return Color.valueOf(previous.getColor());
    }

    @Override
    public void dispose() {
        if (gradient != null) {
            gradient.dispose();
            gradient = null;
        }
    }
}
