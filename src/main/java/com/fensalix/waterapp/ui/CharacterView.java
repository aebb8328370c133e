/*
 * setCharacterSkin loads the body frame from the skin's atlas file on an io thread and redraws
 * when it arrives. Until then, or if loading fails, onDraw paints a placeholder figure. The state
 * only moves the placeholder's head, and the colour filter tints whichever is drawn. The pending
 * load is disposed when a new skin is set or the view leaves its window.
 */
package com.fensalix.waterapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.feature.payment.AtlasRenderer;
import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.Resource;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A character in a card or a grid cell: the body of its skin, cut from the skin's atlas
 * (filesDir/character_skin/...), or a plain figure in the skin's own colour while that atlas is not
 * on the device. The colour filter recolours it (a locked character shows as a silhouette); the
 * state is the pose it is asked to take.
 */
public class CharacterView extends View {
    public enum CharacterState { Idle, Waving, RaisingHand }

    /**
     * The placeholder colour is the skin's gid modulo 5, so gid 7 draws in the third colour.
     */
    private static final int[] PLACEHOLDER_COLORS = {0xFF2C94C7, 0xFFF2994A, 0xFF6FCF97, 0xFFBB6BD9, 0xFFEB5757};

    private CharacterSkinEntity skin;
    private Bitmap body;
    private Integer colorFilter;
    private CharacterState state = CharacterState.Idle;
    private Disposable loading;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CharacterView(Context context) {
        this(context, null);
    }

    public CharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCharacterSkin(CharacterSkinEntity skin) {
        this.skin = skin;
        // Clearing body first keeps the previous skin's bitmap from being drawn for the new one
        // while it loads.
        this.body = null;
        // Disposing the earlier load stops a slow result for the previous skin from landing after
        // this one's.
        if (loading != null) loading.dispose();
        final Resource.CharacterSkinResource resource = new Resource.CharacterSkinResource(skin);
        final File atlasFile = new File(getContext().getFilesDir(), resource.atlasPath());
        loading = Single.fromCallable(() -> AtlasRenderer.loadAtlas(getContext(), atlasFile.getPath(), 4).getFrameBitmap(getContext(), "body.png"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    body = bitmap;
                    invalidate();
                }, error -> Logger.log("No atlas for character skin " + skin.getGid() + ": " + error));
        invalidate();
    }

    public final CharacterState getState() {
        return state;
    }

    public final void setState(CharacterState state) {
        this.state = state;
        invalidate();
    }

    public final Integer getColorFilter() {
        return colorFilter;
    }

    /** Null removes the tint; a colour paints every drawn pixel in it. */
    public final void setColorFilter(Integer color) {
        this.colorFilter = color;
        // SRC_IN keeps each drawn pixel's alpha but replaces its colour, so the whole figure turns
        // one flat colour.
        paint.setColorFilter(color == null ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loading != null) loading.dispose();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any skin is set, the view draws nothing beyond its background.
        if (skin == null) return;
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (body != null) {
            canvas.drawBitmap(body, null, bounds, paint);
            return;
        }
        paint.setColor(PLACEHOLDER_COLORS[(int) (skin.getGid() % PLACEHOLDER_COLORS.length)]);
        // For a 100 by 150 view without padding, the head radius is 20 and the body oval spans x
        // 20 to 80 and y 40 to 150. The head is centred at y 30.
        float headRadius = bounds.width() / 5;
        canvas.drawOval(bounds.left + bounds.width() / 5, bounds.top + headRadius * 2, bounds.right - bounds.width() / 5, bounds.bottom, paint);
        // The head is raised to one side while the character waves or raises its hand.
        float headX = state == CharacterState.Idle ? bounds.centerX() : bounds.centerX() + headRadius / 2;
        // In that example, Idle keeps the head at x 50; the other states move it to 60.
        canvas.drawCircle(headX, bounds.top + headRadius * 1.5f, headRadius, paint);
    }
}
