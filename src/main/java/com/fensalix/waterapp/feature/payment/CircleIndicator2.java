/*
 * Shows a row or column of small indicator views for a paged display, styled from XML attributes.
 * Each constructor runs init, where readConfig turns the attributes into a RenderOptions and
 * applyConfig resolves sizes, drawables, animators, orientation and gravity into the fields.
 * updateIndicators then appends one child per page with the current one selected. selectIndicator
 * moves the selected look from the recorded lastPosition to a new position and animates both
 * views.
 */
package com.fensalix.waterapp.feature.payment;

import me.relex.circleindicator.R;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class CircleIndicator2 extends LinearLayout {

  /**
   * Sizes in pixels. Each is -1 until applyConfig replaces it, and a negative configured value
   * falls back to the 5dp default.
   */
  public int indicatorMargin = -1;
  public int indicatorWidth = -1;
  public int indicatorHeight = -1;
  /**
   * Child index that last got the selected look. -1 means none yet, so the first selectIndicator
   * only animates in.
   */
  public int lastPosition = -1;
  public Animator animatorOut;
  public Animator animatorIn;
  /**
   * Zero-duration copies used by updateIndicators, so newly added views take their state without a
   * visible animation.
   */
  public Animator immediateAnimatorOut;
  public Animator immediateAnimatorIn;
  public int unselectedDrawable;
  public int selectedDrawable;

  public CircleIndicator2(Context context) {
      super(context);
      init(context, null);
  }

  public final RenderOptions readConfig(Context context, AttributeSet attrs) {
    RenderOptions config = new RenderOptions();

    // With no attributes, as from the one-argument constructor, the fields keep whatever a new
    // RenderOptions starts with.
    if (attrs == null) {
      return config;
    }

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseCircleIndicator);
    config.minValue = typedArray.getDimensionPixelSize(
            R.styleable.BaseCircleIndicator_ci_width, -1);
    config.maxValue = typedArray.getDimensionPixelSize(
            R.styleable.BaseCircleIndicator_ci_height, -1);
    config.stepValue = typedArray.getDimensionPixelSize(
            R.styleable.BaseCircleIndicator_ci_margin, -1);

    config.scaleMode = typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_animator,
            DrawableIds.scale_with_alpha);
    config.fillMode = typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_animator_reverse, 0);

    config.radius = typedArray
            .getResourceId(R.styleable.BaseCircleIndicator_ci_drawable, R.drawable.white_radius);
    // The unselected drawable defaults to the selected one read just above, so both states look
    // alike unless they are set separately.
    config.outlineWidth = typedArray
            .getResourceId(R.styleable.BaseCircleIndicator_ci_drawable_unselected, config.radius);

    config.alignment = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_orientation, -1);
    config.gravity = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_gravity, -1);

    typedArray.recycle();

    return config;
  }

  public final void init(Context context, AttributeSet attrs) {
    RenderOptions config = readConfig(context, attrs);
    applyConfig(config);
  }

  public void applyConfig(RenderOptions config) {
    // 5dp, rounded to the nearest pixel
    int defaultIndicatorWidth = (int) (TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())
            + 0.5f);
    // Example: at a display density of 1.5, 5dp is 7.5 + 0.5 = 8 pixels after truncation, and that
    // value is used for every size not given.
    indicatorWidth = (config.minValue < 0) ? defaultIndicatorWidth : config.minValue;
    indicatorHeight = (config.maxValue < 0) ? defaultIndicatorWidth : config.maxValue;
    indicatorMargin = (config.stepValue < 0) ? defaultIndicatorWidth : config.stepValue;
    // Each animator is inflated separately, so giving the immediate copy zero duration leaves the
    // animated one untouched.
    animatorIn = loadAnimator(config);
    immediateAnimatorIn = loadAnimator(config);
    immediateAnimatorIn.setDuration(0);
    animatorOut = createAnimator(config);
    immediateAnimatorOut = createAnimator(config);
    immediateAnimatorOut.setDuration(0);
    selectedDrawable =
            (config.radius == 0) ? R.drawable.white_radius : config.radius;
    unselectedDrawable =
            (config.outlineWidth == 0) ? config.radius : config.outlineWidth;
    // An orientation attribute of 1 means vertical; anything else, including the -1 default, is
    // horizontal.
    setOrientation(config.alignment == 1 ? VERTICAL : HORIZONTAL);
    setGravity(config.gravity < 0 ? Gravity.CENTER : config.gravity);
  }

  public Animator loadAnimator(RenderOptions config) {
    return AnimatorInflater.loadAnimator(getContext(), config.scaleMode);
  }

  public CircleIndicator2(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context, attrs);
  }

  public CircleIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CircleIndicator2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init(context, attrs);
  }

  public Animator createAnimator(RenderOptions config) {
      Animator animator;
      // Without a reverse animator, the forward one is loaded again and played backwards through
      // ReverseInterpolator.
      if (config.fillMode == 0) {
          animator = AnimatorInflater.loadAnimator(getContext(), config.scaleMode);
          animator.setInterpolator(new ReverseInterpolator());
      } else {
          animator = AnimatorInflater.loadAnimator(getContext(), config.fillMode);
      }
      return animator;
  }

  public void updateIndicators(int count, int currentItem) {
    int orientation = getOrientation();
    // Children are appended after any already present, and the same two immediate animators are
    // retargeted to each new view in turn.
    for (int i = 0; i < count; i++) {
      int iconRes;
      Animator animator;
      if (currentItem == i) {
        iconRes = selectedDrawable;
        animator = immediateAnimatorIn;
      } else {
        iconRes = unselectedDrawable;
        animator = immediateAnimatorOut;
      }
      addIndicator(orientation, iconRes, animator);
    }
  }

  public void addIndicator(int orientation, int iconRes, Animator animator) {
      // The animator is shared, so a run still going on an earlier view is ended, which applies
      // its final values, before it is retargeted.
      if (animator.isRunning()) {
          animator.end();
          animator.cancel();
      }

      View Indicator = new View(getContext());
      Indicator.setBackgroundResource(iconRes);
      addView(Indicator, indicatorWidth, indicatorHeight);
      // addView with a width and height builds LinearLayout default params, so this cast holds.
      // Margins go only on the axis the views are laid out along.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) Indicator.getLayoutParams();
      if (orientation == HORIZONTAL) {
        params.leftMargin = indicatorMargin;
        params.rightMargin = indicatorMargin;
      } else {
        params.topMargin = indicatorMargin;
        params.bottomMargin = indicatorMargin;
      }
      Indicator.setLayoutParams(params);

      animator.setTarget(Indicator);
      animator.start();
  }

  public void selectIndicator(int currentPosition) {
    if (animatorOut.isRunning()) {
      animatorOut.end();
      animatorOut.cancel();
    }
    if (animatorIn.isRunning()) {
      animatorIn.end();
      animatorIn.cancel();
    }
    View currentIndicator;
    // getChildAt returns null for an out-of-range index, which skips that half. Example: with
    // lastPosition 1, a call with 3 gives child 1 the unselected drawable and animatorOut, and
    // child 3 the selected drawable and animatorIn.
    if (lastPosition >= 0 && (currentIndicator = getChildAt(lastPosition)) != null) {
      currentIndicator.setBackgroundResource(unselectedDrawable);
      animatorOut.setTarget(currentIndicator);
      animatorOut.start();
    }
    View selectedIndicator = getChildAt(currentPosition);
    if (selectedIndicator != null) {
      selectedIndicator.setBackgroundResource(selectedDrawable);
      animatorIn.setTarget(selectedIndicator);
      animatorIn.start();
    }
    lastPosition = currentPosition;
  }

  public class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float value) {
      // Maps 0 to 1, 0.25 to 0.75 and 1 to 0, so any animator runs from its end back to its start.
      return Math.abs(1.0f - value);
    }

  }
}
