/*
 * Moves every actor of its group right at a fixed speed each frame. An actor that has passed the
 * scene's right edge is put just off the left edge, so the layer scrolls without end. dispose only
 * empties the group.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

/**
 * One of the scene's moving layers (the sky or the water) of a theme: its actors live in group and
 * drift sideways, wrapping around the scene's width.
 */
public final class Layer implements Disposable {
    private static final float DRIFT_DP_PER_SECOND = 10f;

    private final Resource.ThemeResource theme;
    private final String name;
    private final Group group;
    private final Scene scene;
    private final AssetManager atlas;

    public Layer(Resource.ThemeResource theme, String name, Group group, Scene scene, AssetManager atlas) {
        this.theme = theme;
        this.name = name;
        this.group = group;
        this.scene = scene;
        this.atlas = atlas;
    }

    public void update() {
        // 10 dp a second, scaled by screen density and frame time: at density 2 and 1/60 s that is
        // 10 * 2 / 60 ≈ 0.33 units a frame.
        float dx = DRIFT_DP_PER_SECOND * Gdx.graphics.getDensity() * Gdx.graphics.getDeltaTime();
        float width = scene.getViewportWidth();
        for (Actor actor : group.getChildren()) {
            float x = actor.getX() + dx;
            // An x of minus the actor's width puts its right edge at 0, so the actor slides back
            // in from the left.
            actor.setX(x > width ? -actor.getWidth() : x);
        }
    }

    @Override
    public void dispose() {
        group.clearChildren();
    }
}
