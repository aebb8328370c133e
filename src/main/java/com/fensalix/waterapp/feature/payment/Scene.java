/*
 * Extends the libGDX Stage with separate update and render steps, plus Layers, which adds actors
 * to the stage's actor tree relative to other actors. update runs act for the frame's time step;
 * render applies this stage's viewport and then draws. Layers works on the scene's own root and
 * uses the scene's coordinates.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A stage whose frame is split into update (act) and render (draw), with helpers that place actors
 * in its layers.
 */
public class Scene extends Stage {
    /**
     * An inner class, so its methods reach this scene's root.
     */
    private final Layers layers = new Layers();

    public Scene(Viewport viewport) {
        super(viewport);
    }

    /**
     * The width in world units, not screen pixels.
     */
    public final float getViewportWidth() {
        return getViewport().getWorldWidth();
    }

    public final Layers getLayers() {
        return layers;
    }

    public void update(float delta) {
        act(delta);
    }

    /**
     * Applying the viewport first sets the GL viewport and camera for this stage, which matters
     * when several stages draw on one screen.
     */
    public void render() {
        getViewport().apply();
        draw();
    }

    /**
     * Changes the actor tree; libGDX expects such changes on the render thread.
     */
    public final class Layers {
        /**
         * Puts child in parent's layer, right above it, in the scene's coordinates: a group that
         * moves (the character follows the water) would move a child placed in the scene twice.
         */
        public void addChildTo(Group parent, Actor child) {
            addChildNextTo(parent, child);
        }

        /** Puts child right above sibling, or on top when there is no sibling. */
        public void addChildNextTo(Actor sibling, Actor child) {
            // A sibling that is null, or not in any group, puts child on top of the root.
            if (sibling != null && sibling.getParent() != null) {
                sibling.getParent().addActorAfter(sibling, child);
            } else {
                getRoot().addActor(child);
            }
        }

        /**
         * libGDX appends the actor when index is at or past the end of the list.
         */
        public void insert(int index, Actor actor) {
            getRoot().addActorAt(index, actor);
        }
    }
}
