/*
 * A scene2d Stage subclass that only forwards its two constructors to Stage.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GameStage
        extends Stage {
    public GameStage() {
        super();
    }

    public GameStage(Viewport viewport) {
        super(viewport);
    }
}
