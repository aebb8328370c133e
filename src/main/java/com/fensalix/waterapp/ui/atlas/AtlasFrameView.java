/*
 * Shows one image region, either a named frame cut from an atlas or a whole bitmap, sized and
 * placed to fit the view. Each setter stores four things and then requests layout, refits and
 * redraws: the source bitmap, the source rectangle frameRect, the placement destRect within the
 * untrimmed source size, and the source density scale. onMeasure asks for the source size
 * converted by screen density divided by scale. fitToSize maps destRect into scaledRect for the
 * current view size according to scaleMode, and onSizeChanged runs it again. onDraw copies
 * frameRect of the bitmap into scaledRect, or clears the view when no bitmap is set.
 */
package com.fensalix.waterapp.ui.atlas;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.ResourceStyleables;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

/**
 * A view that draws a single frame of an [Atlas] or a plain bitmap.
 */
public final class AtlasFrameView extends View {
    /**
     * Pixels drawn by onDraw; when this is null the view is cleared instead.
     */
    public Bitmap bitmap;
    /**
     * Region of the bitmap that gets drawn. setFrame starts it at 0,0 with the frame size, and
     * setImageBitmap makes it cover the whole bitmap.
     */
    public Rect frameRect;
    /**
     * Untrimmed image size in source pixels. onMeasure and fitToSize convert it by density / scale
     * to get the full box the image occupies.
     */
    public int imageSourceWidth;
    public int imageSourceHeight;
    /**
     * Where the drawn region sits inside the untrimmed source box, in source pixels. fitToSize
     * copies it into scaledRect rather than changing it, so repeated refits never compound.
     */
    public final RectF destRect = new RectF();
    /**
     * destRect after fitting to the view, in view pixels; onDraw draws into this rectangle.
     */
    public final RectF scaledRect = new RectF();
    /**
     * Source pixels per screen density unit: the atlas density after setFrame, or 1 after
     * setImageBitmap. At screen density 3 with scale 4, 200 source pixels become 150 view pixels.
     */
    public float scale = 4F;
    /**
     * Set from the layout attribute; only the switch in fitToSize reads it.
     */
    public ScaleMode scaleMode = ScaleMode.Fit;
    /**
     * Null unless setColorFilter was given a color, in which case the bitmap is drawn tinted.
     */
    public Paint paint;
    
    public AtlasFrameView(Context context) {
        this(context, null);
    }
    
    public AtlasFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AtlasFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the scale mode attribute and the software layer are
        // applied whichever constructor the framework calls.
        readAttributes(attrs);
    }
    
    @TargetApi(21)
    public AtlasFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }
    
    /**
     * Set [frameName] of [atlas] into this view.
     */
    public final void setFrame(Atlas atlas, String frameName) {
        // When the frame is missing the method only logs, and the previous image, sizes and scale
        // stay unchanged.
        Atlas.Frame frame = atlas.findFrame(frameName);
            if (frame == null) {
                Logger.log("Frame of " + frameName + " is not found in " + atlas.getAtlasMeta().getMeta().getImage() + ".");
            } else {
                Context context = getContext();
                bitmap = atlas.getFrameBitmap(context, frameName);
                imageSourceWidth = frame.getSourceSize().getW();
                imageSourceHeight = frame.getSourceSize().getH();
                frameRect = new Rect(0, 0, frame.getFrame().getW(), frame.getFrame().getH());
                // The sprite source rectangle places the possibly trimmed frame at its offset
                // within the untrimmed source size. For example, x 10, y 5, w 40, h 30 gives a
                // rectangle from 10,5 to 50,35.
                destRect.set(new Rect(frame.getSpriteSourceSize().getX(), frame.getSpriteSourceSize().getY(), frame.getSpriteSourceSize().getX() + frame.getSpriteSourceSize().getW(), frame.getSpriteSourceSize().getY() + frame.getSpriteSourceSize().getH()));
                // onMeasure and fitToSize convert atlas pixels by screen density divided by this
                // value.
                scale = atlas.getDensity();

                requestLayout(); // onMeasure
                // Fits to the current size right away because requestLayout runs later. If layout
                // then changes the size, onSizeChanged fits again.
                fitToSize(getWidth(), getHeight());
                invalidate();
            }
    }

    /**
     * Set [resId] drawable into this view.
     */
    public final void setImageResource(int resId) {
        // decodeResource returns null for resources it cannot decode as a bitmap, so those are
        // only logged.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            Logger.log("Drawable(id=" + resId + ") is not found.");
        }
    }

    /**
     * drawable must be non-null, because anything that is not a BitmapDrawable is dereferenced to
     * rasterize it.
     */
    public final void setImageDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            setImageBitmap(bitmap);
        } else {
            Bitmap bitmap2 = null;
            // Drawables with no intrinsic size, which report -1, are rendered into a 1x1 bitmap
            // instead.
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmap2 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            } else {
                bitmap2 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap2);
            // The bounds are set to the whole bitmap so the drawable fills it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            Bitmap bitmap3 = bitmap2;
            setImageBitmap(bitmap3);
        }
    }
    
    /**
     * Set [bitmap] directly into this view.
     */
    public final void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The whole bitmap is both the source size and the drawn region, so nothing is trimmed or
        // offset.
        imageSourceWidth = bitmap.getWidth();
        imageSourceHeight = bitmap.getHeight();
        frameRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        destRect.set(frameRect);
        // A scale of 1 makes each bitmap pixel one density unit, so a 100 pixel wide bitmap
        // measures 200 at screen density 2.
        scale = 1F;
        
        requestLayout(); // onMeasure
        fitToSize(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Only the bitmap is dropped; the sizes stay, so measuring still uses the previous image size.
     */
    public final void clearImage() {
        this.bitmap = null;
        this.invalidate();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, frameRect, scaledRect, paint);
        } else {
            // CLEAR mode erases the canvas to fully transparent, whatever color is passed.
            canvas.drawColor(Color.parseColor("#00FFFFFF"), PorterDuff.Mode.CLEAR);
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the same conversion as fitToSize. Screen density 3 and scale 4 give 0.75, so a
        // 200x100 source asks for 150x75 before the parent's constraints apply.
        float d = ScreenUtils.INSTANCE.getDensity(getContext()) / this.scale;
        float sourceWidth = (float) imageSourceWidth * d;
        float sourceHeight = (float) imageSourceHeight * d;
        
        // Both casts truncate fractional pixels.
        setMeasuredDimension(
                (int) measureDimension((int) sourceWidth, widthMeasureSpec),
                (int) measureDimension((int) sourceHeight, heightMeasureSpec));
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits for the new size, which also covers sizes that were not yet known when an image
        // was set.
        fitToSize(w, h);
        invalidate();
    }
    
    /**
     * Chooses the size from the parent's measure spec. EXACTLY takes the spec size, AT_MOST takes
     * the desired size capped at the spec (150 under AT_MOST 100 gives 100), and UNSPECIFIED or
     * any other mode takes the desired size.
     */
    public final int measureDimension(int desiredSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = desiredSize;
                break;
            case MeasureSpec.AT_MOST:
                result = desiredSize;
                if (result >= specSize) {
                    result = specSize;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = desiredSize;
                break;
        }
        
        return result;
    }
    
    public final void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 of the styleable holds the scale mode value. An unknown value makes
            // fromValue return null, which falls back to Fit.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceStyleables.AtlasFrameView);
            ScaleMode scaleMode = ScaleMode.Companion.fromValue(typedArray.getInteger(0, ScaleMode.Fit.getValue()));
            if (scaleMode == null) {
                scaleMode = ScaleMode.Fit;
            }
            this.scaleMode = scaleMode;
            typedArray.recycle();
        }
        
        // This runs for every instance, with or without attributes, so the view always renders
        // through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    /**
     * First sets scaledRect to destRect converted by density / scale. For Fit and Full it then
     * scales that rectangle and the converted source box by one uniform ratio, and centers the box
     * in width by height; CenterCrop only centers.
     */
    public final void fitToSize(int width, int height) {
        float density = ScreenUtils.INSTANCE.getDensity(getContext());
        float d = density / this.scale;
        // The box size is held in Ref objects so both local classes read and update the same
        // values. scaleTo must run before offsetCenter so that centering uses the scaled box.
        final Ref.FloatRef frameWidth = new Ref.FloatRef();
        frameWidth.element = (float) imageSourceWidth * d;
        final Ref.FloatRef frameHeight = new Ref.FloatRef();
        frameHeight.element = (float) imageSourceHeight * d;
        
        scaledRect.set(destRect);
        scale(scaledRect, d);
        
        final class FitScaler extends Lambda implements Function1 {
            public FitScaler() {
                super(1);
            }

            /**
             * Applies one ratio to both axes. full picks the larger ratio so the box covers the
             * view; otherwise the smaller ratio makes it fit inside. A 150x75 box in a 300x300
             * view has ratios 2 and 4, so Fit gives 300x150 and Full gives 600x300.
             */
            public final void scaleTo(boolean full) {
                float widthRatio = (float) width / frameWidth.element;
                float heightRatio = (float) height / frameHeight.element;
                if (full) {
                    if (widthRatio > heightRatio) {
                        // Scaling multiplies every edge, so the frame's offset inside the box
                        // grows with it.
                        scale(getScaledRect(AtlasFrameView.this), widthRatio);
                        frameWidth.element *= widthRatio;
                        frameHeight.element *= widthRatio;
                    } else {
                        scale(getScaledRect(AtlasFrameView.this), heightRatio);
                        frameWidth.element *= heightRatio;
                        frameHeight.element *= heightRatio;
                    }
                } else {
                    if (widthRatio < heightRatio) {
                        scale(getScaledRect(AtlasFrameView.this), widthRatio);
                        frameWidth.element *= widthRatio;
                        frameHeight.element *= widthRatio;
                    } else {
                        scale(getScaledRect(AtlasFrameView.this), heightRatio);
                        frameWidth.element *= heightRatio;
                        frameHeight.element *= heightRatio;
                    }
                }
            }

            @Override // com.fensalix.waterapp.feature.payment.Function1
            public Object invoke(Object obj) {
                scaleTo(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            }
        };
        FitScaler fit = new FitScaler();
        final class CenterOffset extends Lambda implements ValueSupplier {
            public CenterOffset() {
                super(0);
            }

            public final void offsetCenter() {
                // width / 2 is integer division, so odd sizes round down. In the 300x150 Fit case
                // offsetY is 150 - 75 = 75; in the 600x300 Full case offsetX is -150, overflowing
                // both sides evenly.
                float offsetX = (width / 2) - (frameWidth.element / 2);
                float offsetY = (height / 2) - (frameHeight.element / 2);
                getScaledRect(AtlasFrameView.this).left += offsetX;
                getScaledRect(AtlasFrameView.this).right += offsetX;
                getScaledRect(AtlasFrameView.this).top += offsetY;
                getScaledRect(AtlasFrameView.this).bottom += offsetY;
            }

            @Override // com.fensalix.waterapp.feature.payment.ValueSupplier
            public Object invoke() {
                offsetCenter();
                return Unit.INSTANCE;
            }
        };
        CenterOffset offsetCenter = new CenterOffset();
        
        // CenterCrop keeps the density-converted size and only centers it, so a box larger than
        // the view is cropped equally on each side.
        switch (scaleMode) {
            case Fit:
                fit.scaleTo(false);
                offsetCenter.offsetCenter();
                break;
            case Full:
                fit.scaleTo(true);
                offsetCenter.offsetCenter();
                break;
            case CenterCrop:
                offsetCenter.offsetCenter();
                break;
        }
    }
    
    /**
     * Multiplies every edge by scale, which scales both the size and the distance from the origin.
     */
    public final void scale(RectF rect, float scale) {
        rect.left *= scale;
        rect.top *= scale;
        rect.right *= scale;
        rect.bottom *= scale;
    }
    
    /**
     * Null removes the filter. A color tints with SRC_IN, so the color takes the shape and alpha
     * of the bitmap's pixels.
     */
    public final void setColorFilter(Integer color) {
        Paint paint = null;
        if (color != null) {
            paint = new Paint();
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        this.paint = paint;
        invalidate();
    }
    
    /**
     * value is the integer stored in the layout attribute and matched by fromValue.
     */
    public enum ScaleMode {
        Fit(0),
        Full(1),
        CenterCrop(2);
        public final int value;
        public static final Companion Companion = new Companion(null);
        /**
         * Cached once because values() builds a new array on each call.
         */
        public static final ScaleMode[] all = values();
        
        ScaleMode(int value) {
            this.value = value;
        }
        
        public final int getValue() {
            return value;
        }
        
        public static final ScaleMode[] getAll() {
            return all;
        }

        public static final class Companion {
            public Companion() {
            }

            /**
             * Searches all modes in order and returns null when none matches; readAttributes
             * treats null as Fit.
             */
            public final ScaleMode fromValue(int value) {
                ScaleMode[] all2 = getAll();
                int length = all2.length;
                for (int i = 0; i < length; i++) {
                    ScaleMode entry = all2[i];
                    if (entry.getValue() == value) {
                        return entry;
                    }
                }
                return null;
            }

            public Companion(ConstructorMarker marker) {
                this();
            }
        }
    }
    
    /**
     * Static accessor that the local classes in fitToSize use to reach scaledRect.
     */
    public static final RectF getScaledRect(AtlasFrameView atlasFrameView) {
        return atlasFrameView.scaledRect;
    }

}
