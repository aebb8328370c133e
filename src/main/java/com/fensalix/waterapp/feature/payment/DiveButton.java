/*
 * A scene2d actor sized 40 by 20 density units that draws nothing until press is called. After
 * that it draws "progress/15" from its top-left corner, white while filling and gold once full.
 * setProgress caps the count at FULL, so 20 shows as 15/15. The font is created on the first
 * visible draw.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The chest's badge: how much water the chest holds out of the 15 that open it, shown once the
 * chest has been pressed.
 */
public final class DiveButton extends Actor {
    public static final int FULL = 15;
    private int progress;
    private boolean pressed;
    private BitmapFont font;

    public DiveButton() {
        setSize(40 * Gdx.graphics.getDensity(), 20 * Gdx.graphics.getDensity());
    }

    public void setProgress(int progress, boolean fromCompletion) {
        // Only an upper bound; zero or negative values are stored as given.
        this.progress = Math.min(progress, FULL);
    }

    public int getProgress() {
        return progress;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void press() {
        pressed = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!pressed) {
            return;
        }
        if (font == null) {
            font = new BitmapFont();
        }
        font.setColor(progress >= FULL ? Color.GOLD : Color.WHITE);
        font.draw(batch, progress + "/" + FULL, getX(), getY() + getHeight());
    }
}
