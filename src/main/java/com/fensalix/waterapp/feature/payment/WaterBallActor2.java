package com.fensalix.waterapp.feature.payment;

import android.opengl.GLES20;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.physics.box2d.Body;

import kotlin.jvm.internal.Intrinsics;

/**
 * Draws a soft-body water ball with its own shader and keeps the actor's position tied to the
 * ball's physics center. The ball is created when the actor is attached, moved each frame in act,
 * pushed by drag forces, and drawn with raw GL calls between the batch's end and begin. Physics
 * values are in world units, and getScale turns them into stage units by dividing stage height by
 * world height.
 */
public abstract class WaterBallActor2 extends WaterBallActor3 {

    public RingSoftBody ball;
    public final WaterBallShader ballMesh;

    /**
     * If the stage is 1000 high and the world 50 high, one world unit covers 20 stage units.
     */
    public final float getScale() {
        Stage stage = getStage();
        Intrinsics.checkExpressionValueIsNotNull(stage, "stage");
        return stage.getHeight() / waterBallStage3.getWorld().getSpec().getWorldHeight();
    }

    public final WaterBallShader getBallMesh() {
        return ballMesh;
    }

    /**
     * This gives the same result as value * getScale(); it needs the actor to be on a stage.
     */
    public final float scaleValue(float value) {
        Stage stage = getStage();
        Intrinsics.checkExpressionValueIsNotNull(stage, "stage");
        return (stage.getHeight() * value) / waterBallStage3.getWorld().getSpec().getWorldHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Intrinsics.checkParameterIsNotNull(batch, "batch");
        // Drawing is skipped until every queued asset has loaded, because the ball texture is
        // fetched from the asset manager below.
        if (!waterBallStage3.getAssets().getManager().isFinished()) {
            return;
        }
        if (getBubbleColor() == null) {
            Logger.warn("Texture of water ball is not specified. Skip drawing.");
            return;
        }
        if (ball == null) {
            return;
        }
        // The batch is ended so the direct GL draw below does not mix with its pending sprites; it
        // is begun again at the end.
        batch.end();
        Stage stage = getStage();
        Intrinsics.checkExpressionValueIsNotNull(stage, "stage");
        // The transform applies the camera, then the horizontal offset and world-to-stage scale,
        // then a translate to the ball center, the actor scale, and a translate back. This scales
        // the actor about the ball's center and not about the world origin.
        Matrix4 transform = stage.getCamera().combined.cpy();
        transform.translate(getOffsetX(), 0.0f, 0.0f);
        transform.scale(getScale(), getScale(), 1f);
        RingSoftBody centerXBall = ball;
        if (centerXBall == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        float centerX = centerXBall.getCenter().x;
        RingSoftBody centerYBall = ball;
        if (centerYBall == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        transform.translate(centerX, centerYBall.getCenter().y, 0.0f);
        transform.scale(getScaleX(), getScaleY(), 1f);
        RingSoftBody pivotXBall = ball;
        if (pivotXBall == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        float pivotX = -pivotXBall.getCenter().x;
        RingSoftBody pivotYBall = ball;
        if (pivotYBall == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        transform.translate(pivotX, -pivotYBall.getCenter().y, 0.0f);
        getBallMesh().applyUniforms();
        WaterBallShader shader = getBallMesh();
        WaterBallActor3.BubbleColor waterBallColor = getBubbleColor();
        if (waterBallColor == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The texture path depends on the bubble color, so each color uses its own loaded texture.
        Object texture = waterBallStage3.getAssets().getManager().get(WaterBallActor3.Companion.getTexturePath(waterBallColor), Texture.class);
        Intrinsics.checkExpressionValueIsNotNull(texture, "waterBallStage.assets.in…rePath(waterBallColor!!)]");
        shader.bindTexture((Texture) texture);
        WaterBallShader transformShader = getBallMesh();
        Intrinsics.checkExpressionValueIsNotNull(transform, "transform");
        transformShader.setTransform(transform);
        ShaderProgram positionProgram = getBallMesh();
        RingSoftBody positionBall = ball;
        if (positionBall == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // There are two floats (GL_FLOAT, 5126) per vertex, and the stride of 8 bytes is 2 times 4
        // bytes, so the positions are tightly packed.
        positionProgram.setVertexAttribute("a_position", 2, 5126, false, 8, positionBall.getVertexBuffer());
        getBallMesh().enableVertexAttribute("a_position");
        ShaderProgram texCoordProgram = getBallMesh();
        RingSoftBody texCoordBall = ball;
        if (texCoordBall == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        texCoordProgram.setVertexAttribute("a_texCoord", 2, 5126, false, 8, texCoordBall.getUvBuffer());
        getBallMesh().enableVertexAttribute("a_texCoord");
        // Mode 6 is GL_TRIANGLE_FAN, so the 8 vertices fan out from the first one; this count must
        // match the vertex and UV buffers.
        GLES20.glDrawArrays(6, 0, 8);
        getBallMesh().end();
        batch.begin();
    }

    public final void updateBallPosition() {
        RingSoftBody currentBall = ball;
        if (currentBall != null) {
            // Alignment 1 is libGDX's center alignment, so the actor's center sits on the scaled
            // ball center, shifted by the offset.
            setPosition(scaleValue(currentBall.getCenter().x) + getOffsetX(),
                    scaleValue(currentBall.getCenter().y), 1);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (getStage() != null) {
            updateBallPosition();
        }
    }

    @Override
    public void onDeactivated(float x, float y) {
    }

    @Override
    public void onDrag(float startX, float startY, float dragX, float dragY) {
        RingSoftBody currentBall = ball;
        if (currentBall != null) {
            Body centerBody = currentBall.getCenterBody();
            if (centerBody != null) {
                // The drag is scaled by the same world-to-stage ratio, and true wakes the body if
                // it is asleep.
                centerBody.applyForceToCenter(dragX * getScale(), dragY * getScale(), true);
            }
        }
    }

    @Override
    public void dispose() {
        RingSoftBody currentBall = ball;
        if (currentBall != null) {
            currentBall.destroy();
        }
        // The shader is disposed even when no ball was ever created.
        ballMesh.dispose();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Seed a new ball from the old ball's center
        RingSoftBody ball = this.ball;
        RingSoftBody newBall;
        if (ball != null) {
            Vector2 left = ball.getCenter();
            // The old body is destroyed before the new one is made, and only its center point is
            // kept.
            ball.destroy();
            newBall = waterBallStage3.getWorld().
                    createRingSoftBody(getLevel().toScaledHeight(Gdx.graphics.getWidth()), left);
            // If the world cannot create a ball at the old center and returns null, a random
            // position is used instead.
            if (newBall == null) {
                newBall = waterBallStage3.getWorld().
                        createRingSoftBodyAtRandomPosition(getLevel().toScaledHeight(Gdx.graphics.getWidth()));
            }
        } else {
            newBall = waterBallStage3.getWorld().
                    createRingSoftBodyAtRandomPosition(getLevel().toScaledHeight(Gdx.graphics.getWidth()));
        }
        this.ball = newBall;
    }

    public WaterBallActor2(TaskWaterBallScreen waterBallStage,
            WaterExplosionActor.ExplosionSpawner explodeTrigger,
            FontGenerator fontGenerator) {
        super(waterBallStage, explodeTrigger, fontGenerator);
        Intrinsics.checkParameterIsNotNull(waterBallStage, "waterBallStage");
        Intrinsics.checkParameterIsNotNull(explodeTrigger, "explodeTrigger");
        Intrinsics.checkParameterIsNotNull(fontGenerator, "fontGenerator");
        waterBallStage3 = waterBallStage;
        WaterBallShader shader = new WaterBallShader();
        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, the standard blending for
        // textures with alpha.
        shader.setBlendFunction(770, 771);
        ballMesh = shader;
    }

    /**
     * This holds the screen passed to the constructor; getScale, draw and onAttached read the
     * world and assets through it.
     */
    public final TaskWaterBallScreen waterBallStage3;

}
