/*
 * Runs the water ball game as a libGDX application. create builds the game screen and renderer,
 * attaches the screen to the tilt sensor, and joins both stages in one input multiplexer. During
 * onboarding, create also builds a GameScene whose SceneListener handles scene names. update
 * advances the world by the frame delta unless paused, then renders. dispose releases what create
 * built, plus the asset loader made in the constructor.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WaterBallGameRenderer implements GameApplication
{

    /**
     * Set by pause and cleared by resume. It only stops the world from advancing; update still
     * renders while paused.
     */
    public boolean paused;
    /**
     * Created in create. update, resize, render and dispose dereference these fields, so none of
     * them may run before create.
     */
    public GameRenderer gameRenderer;
    public GameScreen waterUniverse;
    /**
     * Last known viewport size, taken from the screen in create and replaced on each resize.
     */
    public int viewportWidth;
    public int viewportHeight;
    public final AssetLoader backgroundRenderer;
    public final WaterBallGameViewModel viewModel;
    public final TiltSensor tiltSensor;

    public WaterBallGameRenderer(Context context, WaterBallGameViewModel viewModel) {
        this.viewModel = viewModel;
        this.backgroundRenderer = new AssetLoader(context);
        this.tiltSensor = new TiltSensor(context);
    }

    /**
     * Static accessors the scene runnables use. For example, ExplodeNewBallRunnable reads the
     * asset loader's context here to load the onboarding string.
     */
    public static final AssetLoader getBackgroundRenderer(WaterBallGameRenderer renderer) {
        return renderer.backgroundRenderer;
    }

    public static final TiltSensor getTiltSensor(WaterBallGameRenderer renderer) {
        return renderer.tiltSensor;
    }


    /**
     * Inner class, so getRenderer returns the enclosing renderer, which gives the scene runnables
     * the view model, sensor and assets.
     */
    public final class GameScene {
        public final AnalyticsLogger.SceneHandlerBase listener;
        public final SwimmingScene sceneStage;
        public final TaskWaterBallScreen waterBallStage;
        /**
         * Current ball actor. PrepareRunnable and ExplodeNewBallRunnable replace it, the explode
         * runnables read it, and it may be null.
         */
        public WaterBallActor gameScene;


        public GameScene(SwimmingScene sceneStage, TaskWaterBallScreen waterBallStage) {
            this.sceneStage = sceneStage;
            this.waterBallStage = waterBallStage;
            // The listener receives this half-built scene so its runnables can later reach the
            // stages and the renderer.
            this.listener = new SceneListener(this, "WaterBallGameApplication");
            AnalyticsLogger.Features.register(this.listener);
        }

        WaterBallGameRenderer getRenderer() {
            return WaterBallGameRenderer.this;
        }

        public final AnalyticsLogger.SceneHandlerBase getListener() {
            return this.listener;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void update() {
        if (!this.paused) {
            this.waterUniverse.update(Gdx.graphics.getDeltaTime());
        }

        this.gameRenderer.render();
    }

    @Override
    public void render() {
        // Starts the sensor and the renderer; create calls this once, after notifying the view
        // model.
        this.tiltSensor.start();
        this.gameRenderer.start();
    }

    public final WaterBallGameViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public void resize(int width, int height) {
        this.viewportWidth = width;
        this.viewportHeight = height;
        this.gameRenderer.resize(width, height);
    }

    @Override
    public void create() {
        this.viewportWidth = Gdx.graphics.getWidth();
        this.viewportHeight = Gdx.graphics.getHeight();
        this.waterUniverse = new GameScreen();
        this.gameRenderer = new GameRenderer(this, this.backgroundRenderer, this.waterUniverse,
                (float) this.viewportWidth, (float) this.viewportHeight);
        this.tiltSensor.addListener(this.waterUniverse);
        // InputMultiplexer offers each event to processors in array order, so the scene stage gets
        // input before the water ball stage.
        InputProcessor[] inputProcessors = new InputProcessor[2];
        inputProcessors[0] = this.gameRenderer.getSceneStage();
        inputProcessors[1] = this.gameRenderer.getWaterBallStage();
        Gdx.input.setInputProcessor(new InputMultiplexer(inputProcessors));
        this.viewModel.onGameCreated();
        this.render();
        // A GameScene, and with it a registered SceneListener, exists only in onboarding;
        // otherwise the view model gets no scene here.
        if (this.viewModel.isOnboarding()) {
            SwimmingScene sceneStage = this.gameRenderer.getSceneStage();
            TaskWaterBallScreen waterBallStage = this.gameRenderer.getWaterBallStage();
            WaterBallGameRenderer.GameScene gameScene = new WaterBallGameRenderer.GameScene(sceneStage, waterBallStage);
            this.viewModel.setGameScene(gameScene);
        }

    }

    @Override
    public void dispose() {
        this.gameRenderer.dispose();
        this.waterUniverse.dispose();
        this.tiltSensor.removeListener(this.waterUniverse);
        this.backgroundRenderer.dispose();
    }

    @Override
    public void stopSensor() {
        this.tiltSensor.stop();
    }

    @Override
    public void pause() {
        this.paused = true;
    }

    @Override
    public void resume() {
        this.paused = false;
    }

}
