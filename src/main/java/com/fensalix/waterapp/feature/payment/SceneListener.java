/*
 * Routes scene names to runnables. handleScene posts the runnable matching the name and returns
 * true, or returns false for any other name. The runnables share this listener's gameScene to
 * reach the stages, the view model and the current ball. They report completion through
 * completeScene, either directly or from a ball's finish callback.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;

public final class SceneListener extends AnalyticsLogger.SceneHandlerBase {

    public SceneListener(WaterBallGameRenderer.GameScene gameScene, String name) {
        super(name);
        this.gameScene = gameScene;
    }

    @Override
    public boolean handleScene(String scene) {
        // Gdx.app.postRunnable runs the work on the render thread before a later frame, so
        // handleScene returns before the scene's actions happen.
        switch (scene) {
            case "explode_ball":
                Gdx.app.postRunnable(new ExplodeBallRunnable(this, scene));
                return true;
            case "conclusion":
                Gdx.app.postRunnable(new ConclusionRunnable(this, scene));
                return true;
            case "explode_new_ball":
                Gdx.app.postRunnable(new ExplodeNewBallRunnable(this, scene));
                return true;
            case "full_chest":
                Gdx.app.postRunnable(new FullChestRunnable(this));
                return true;
            case "get_character":
                Gdx.app.postRunnable(new CharacterRunnable(this));
                return true;
            case "prepare":
                Gdx.app.postRunnable(new PrepareRunnable(this, scene));
                return true;
            case "need_more_water":
                Gdx.app.postRunnable(new NeedMoreWaterRunnable(this, scene));
                return true;
        }
            return false;
    }

    public final WaterBallGameRenderer.GameScene gameScene;
}
