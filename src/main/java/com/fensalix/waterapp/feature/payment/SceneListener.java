package com.fensalix.waterapp.feature.payment;

public final class SceneListener extends AnalyticsLogger.SceneHandlerBase {

    public SceneListener(WaterBallGameRenderer.GameScene gameScene, String name) {
        super(name);
        this.gameScene = gameScene;
    }

    @Override
    public boolean handleScene(String scene) {
        // Each known scene is passed to yp.a.a as a runnable, and true is returned. The runnables
        // complete the scene, not this method. Unknown names return false.
        switch (scene) {
            case "explode_ball":
                yp.a.a(new ExplodeBallRunnable(this, scene));
                return true;
            case "conclusion":
                yp.a.a(new ConclusionRunnable(this, scene));
                return true;
            case "explode_new_ball":
                yp.a.a(new ExplodeNewBallRunnable(this, scene));
                return true;
            case "full_chest":
                yp.a.a(new FullChestRunnable(this));
                return true;
            case "get_character":
                yp.a.a(new CharacterRunnable(this));
                return true;
            case "prepare":
                yp.a.a(new PrepareRunnable(this, scene));
                return true;
            case "need_more_water":
                yp.a.a(new NeedMoreWaterRunnable(this, scene));
                return true;
        }
            return false;
    }

    public final WaterBallGameRenderer.GameScene gameScene;
}
