/*
 * Owns the two stages, their offscreen buffers and a SpriteBatch that covers the whole screen.
 * render does nothing until start. After that, each frame advances and draws the swimming scene
 * and the ball stage into their buffers with the same delta. It then clears the screen to black
 * and lays the scene texture down, with the ball texture on top. resize updates both viewports and
 * the batch projection, and dispose frees the stages, frame buffers and batch.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws the game: the swimming scene and the ball stage each render into their own offscreen
 * buffer, then both buffers are laid on the screen, the balls over the scene.
 */
public final class GameRenderer implements Disposable {
    private final OffscreenBuffer sceneBuffer;
    private final OffscreenBuffer waterBallBuffer;
    private final SpriteBatch batch = new SpriteBatch();
    private final SwimmingScene sceneStage;
    private final TaskWaterBallScreen waterBallStage;
    private boolean started;

    public GameRenderer(WaterBallGameRenderer renderer, AssetLoader assets, GameScreen screen,
                        float width, float height) {
        this.sceneBuffer = new OffscreenBuffer(width, height);
        this.waterBallBuffer = new OffscreenBuffer(width, height);
        this.sceneStage = new SwimmingScene(renderer.getViewModel(), assets, screen.getBackground(),
                sceneBuffer, width, height);
        this.waterBallStage = new TaskWaterBallScreen(renderer.getViewModel(), assets, screen.getForeground(),
                waterBallBuffer, width, height);
        // Maps 0..width and 0..height onto the screen with the origin at the bottom left, so a
        // buffer drawn at its own size fills it.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    public SwimmingScene getSceneStage() {
        return sceneStage;
    }

    public TaskWaterBallScreen getWaterBallStage() {
        return waterBallStage;
    }

    /** Frames draw from the first start on. */
    public void start() {
        started = true;
    }

    public void render() {
        if (!started) {
            return;
        }
        // Both stages advance by the same frame time, which keeps them in step.
        float delta = Gdx.graphics.getDeltaTime();
        sceneStage.update(delta);
        sceneStage.render();
        waterBallStage.act(delta);
        waterBallStage.draw();

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        // The scene is drawn before the balls so that the balls appear over it.
        drawBuffer(sceneBuffer.getColorTexture());
        drawBuffer(waterBallBuffer.getColorTexture());
        batch.end();
    }

    /** Frame buffer textures are upside down. */
    private void drawBuffer(Texture texture) {
        // The v coordinates run from 0 to 1, where the plain batch.draw uses 1 to 0, which turns
        // the texture over vertically.
        batch.draw(texture, 0, 0, texture.getWidth(), texture.getHeight(), 0, 0, 1, 1);
    }

    public void resize(int width, int height) {
        // true centres each stage's camera on the new viewport.
        sceneStage.getViewport().update(width, height, true);
        waterBallStage.getViewport().update(width, height, true);
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void dispose() {
        sceneStage.dispose();
        waterBallStage.dispose();
        sceneBuffer.frameBuffer.dispose();
        waterBallBuffer.frameBuffer.dispose();
        batch.dispose();
    }
}
