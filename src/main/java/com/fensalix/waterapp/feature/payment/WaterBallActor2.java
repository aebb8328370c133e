package com.fensalix.waterapp.feature.payment;

import android.opengl.GLES20;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;

public class WaterBallActor2 extends WaterBallActor3 {

    public RingSoftBody ball;
    public final WaterBallShader ballMesh;

    public final float getScale() {
        Scene stage = getStage();
        NullChecks.checkExpressionValueIsNotNull(stage, "stage");
        return stage.getHeight() / waterBallStage3.getWorld().getSpec().getHeight();
    }

    public final WaterBallShader getBallMesh() {
        return ballMesh;
    }

    public final float scaleValue(float value) {
        Scene stage = getStage();
        NullChecks.checkExpressionValueIsNotNull(stage, "stage");
        return (stage.getHeight() * value) / waterBallStage3.getWorld().getSpec().getHeight();
    }

    @Override
    public void draw(RenderBatch batch, float parentAlpha) {
        NullChecks.checkParameterIsNotNull(batch, "batch");
        if (!waterBallStage3.getAssets().getManager().isLoaded()) {
            return;
        }
        if (getBubbleColor() == null) {
            Logger.warn("Texture of water ball is not specified. Skip drawing.");
            return;
        }
        if (ball == null) {
            return;
        }
        batch.end();
        Scene stage = getStage();
        NullChecks.checkExpressionValueIsNotNull(stage, "stage");
        Matrix4 transform = stage.getCamera().combined.a();
        transform.c(getOffsetX(), 0.0f, 0.0f);
        transform.a(getScale(), getScale(), 1f);
        RingSoftBody centerXBall = ball;
        if (centerXBall == null) {
            NullChecks.throwNpe();
            throw null;
        }
        float centerX = centerXBall.getCenter().x;
        RingSoftBody centerYBall = ball;
        if (centerYBall == null) {
            NullChecks.throwNpe();
            throw null;
        }
        transform.c(centerX, centerYBall.getCenter().y, 0.0f);
        transform.a(getScaleX(), getScaleY(), 1f);
        RingSoftBody pivotXBall = ball;
        if (pivotXBall == null) {
            NullChecks.throwNpe();
            throw null;
        }
        float pivotX = -pivotXBall.getCenter().x;
        RingSoftBody pivotYBall = ball;
        if (pivotYBall == null) {
            NullChecks.throwNpe();
            throw null;
        }
        transform.c(pivotX, -pivotYBall.getCenter().y, 0.0f);
        getBallMesh().applyUniforms();
        WaterBallShader shader = getBallMesh();
        AdapterActorName waterBallColor = getBubbleColor();
        if (waterBallColor == null) {
            NullChecks.throwNpe();
            throw null;
        }
        Object texture = waterBallStage3.getAssets().getManager().get(WaterBallActor3.TEXTURE_RESOLVER.getTexturePath(waterBallColor));
        NullChecks.checkExpressionValueIsNotNull(texture, "waterBallStage.assets.in…rePath(waterBallColor!!)]");
        shader.bindTexture((TextureAsset) texture);
        WaterBallShader transformShader = getBallMesh();
        NullChecks.checkExpressionValueIsNotNull(transform, "transform");
        transformShader.setTransform(transform);
        GlShaderProgram positionProgram = getBallMesh();
        RingSoftBody positionBall = ball;
        if (positionBall == null) {
            NullChecks.throwNpe();
            throw null;
        }
        positionProgram.setVertexAttribute("a_position", 2, 5126, false, 8, positionBall.getVertexBuffer());
        getBallMesh().enableVertexAttribute("a_position");
        GlShaderProgram texCoordProgram = getBallMesh();
        RingSoftBody texCoordBall = ball;
        if (texCoordBall == null) {
            NullChecks.throwNpe();
            throw null;
        }
        texCoordProgram.setVertexAttribute("a_texCoord", 2, 5126, false, 8, texCoordBall.getUvBuffer());
        getBallMesh().enableVertexAttribute("a_texCoord");
        GLES20.glDrawArrays(6, 0, 8);
        getBallMesh().end();
        batch.begin();
    }

    public final void updateBallPosition() {
        RingSoftBody currentBall = ball;
        if (currentBall != null) {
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
                centerBody.a(dragX * getScale(), dragY * getScale(), true);
            }
        }
    }

    @Override
    public void dispose() {
        RingSoftBody currentBall = ball;
        if (currentBall != null) {
            currentBall.destroy();
        }
        ballMesh.dispose();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Seed a new ball from the old ball's center
        RingSoftBody ball = this.ball;
        RingSoftBody newBall;
        if (ball != null) {
            NoOpHolder left = ball.getCenter();
            ball.destroy();
            newBall = waterBallStage3.getWorld().
                    createBall(getLevel().toScaledHeight(GdxRuntime.graphics.getWidth()), left);
            if (newBall == null) {
                newBall = waterBallStage3.getWorld().
                        createRandomBall(getLevel().toScaledHeight(GdxRuntime.graphics.getWidth()));
            }
        } else {
            newBall = waterBallStage3.getWorld().
                    createRandomBall(getLevel().toScaledHeight(GdxRuntime.graphics.getWidth()));
        }
        this.ball = newBall;
    }

    public WaterBallActor2(TaskWaterBallScreen waterBallStage,
            WaterBallExplosion.ExplosionSpawner explodeTrigger,
            FontGenerator fontGenerator) {
        super(waterBallStage, explodeTrigger, fontGenerator);
        NullChecks.checkParameterIsNotNull(waterBallStage, "waterBallStage");
        NullChecks.checkParameterIsNotNull(explodeTrigger, "explodeTrigger");
        NullChecks.checkParameterIsNotNull(fontGenerator, "fontGenerator");
        waterBallStage3 = waterBallStage;
        WaterBallShader shader = new WaterBallShader();
        shader.setBlendFunction(32971, 771);
        ballMesh = shader;
    }

    public final TaskWaterBallScreen waterBallStage3;

}
