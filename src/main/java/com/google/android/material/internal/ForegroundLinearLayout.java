/*
 * Adds a foreground drawable to a LinearLayoutCompat and paints it over the children after the
 * normal draw pass. Bounds are recomputed lazily: onSizeChanged and onLayout set boundsChanged,
 * and the next draw places the drawable with Gravity.apply and clears the flag. State, hotspot and
 * jump-to-state calls are passed on, so a stateful foreground reacts to presses. The gravity,
 * drawable and padding flag come from XML attributes at construction, and the drawable and gravity
 * can be changed later through the setters.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * A {@link LinearLayout} that supports {@code foreground} parameter.
 *
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {

  /**
   * Scratch rects reused on every bounds update, so draw allocates nothing: the first is the area
   * to place in and the second receives the result of Gravity.apply.
   */
  private final Rect selfBounds = new Rect();
  private final Rect overlayBounds = new Rect();

  private Drawable foreground;
  private int foregroundGravity = Gravity.FILL;
  protected boolean foregroundInsidePadding = true;
  /**
   * Set by size or layout changes and cleared by draw; while it is false, draw keeps the last
   * bounds.
   */
  boolean boundsChanged = false;

  public ForegroundLinearLayout(Context context) {
    this(context, null);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // The TypedArray obtained here must be recycled, which happens at the end of the constructor.
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            R.styleable.ForegroundLinearLayout,
            defStyle,
            0);

    // Assigned directly, bypassing setForegroundGravity, so the START and TOP defaults are not
    // added to the XML value.
    foregroundGravity =
        a.getInt(
            R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

    Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (d != null) {
      // Routed through setForeground so the callback, state and drawing flag are set up as for
      // later changes.
      setForeground(d);
    }

    foregroundInsidePadding =
        a.getBoolean(
            R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

    a.recycle();
  }

  /**
   * Describes how the foreground is positioned.
   *
   * @return foreground gravity.
   */
  @Override
  public int getForegroundGravity() {
    return foregroundGravity;
  }

  /** Sets the gravity of the foreground, defaulting to start and top where unset. */
  @Override
  public void setForegroundGravity(int foregroundGravity) {
    // The START and TOP defaults are added only when the value differs from the current one. For
    // example, Gravity.BOTTOM has no horizontal bits, so it becomes BOTTOM|START.
    if (this.foregroundGravity != foregroundGravity) {
      if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.START;
      }

      if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.TOP;
      }

      this.foregroundGravity = foregroundGravity;

      if (this.foregroundGravity == Gravity.FILL && foreground != null) {
        Rect padding = new Rect();
        foreground.getPadding(padding);
      }

      requestLayout();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Lets invalidations requested by the foreground's callback redraw this view; without this,
    // its animations and state changes would be ignored.
    return super.verifyDrawable(who) || who == foreground;
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foreground != null) foreground.jumpToCurrentState();
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(getDrawableState());
    }
  }

  /**
   * Supply a Drawable that is to be rendered on top of all of the child views in the layout.
   *
   * @param drawable The Drawable to be drawn on top of the children.
   */
  @Override
  public void setForeground(Drawable drawable) {
    // Clears the old drawable's callback and removes its scheduled frames so it stops invalidating
    // this view. setWillNotDraw(false) makes the framework call draw for this layout instead of
    // going straight to its children, and a null drawable switches that back off.
    if (foreground != drawable) {
      if (foreground != null) {
        foreground.setCallback(null);
        unscheduleDrawable(foreground);
      }

      foreground = drawable;

      if (drawable != null) {
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          // Gives a stateful drawable the view's current state at once, e.g. pressed.
          drawable.setState(getDrawableState());
        }
        if (foregroundGravity == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      requestLayout();
      invalidate();
    }
  }

  /**
   * Returns the Drawable that is rendered on top of all of the child views in the layout.
   *
   * @return The Drawable that is being rendered on top of all the child views.
   */
  @Override
  public Drawable getForeground() {
    return foreground;
  }

  @Override
  public void draw(Canvas canvas) {
    // super.draw paints the children first, so the foreground ends up on top of them.
    super.draw(canvas);
    if (foreground != null) {
      final Drawable foreground = this.foreground;
      if (boundsChanged) {
        boundsChanged = false;
        final Rect selfBounds = this.selfBounds;
        final Rect overlayBounds = this.overlayBounds;

        // Measures width and height from the view's own edges, so the bounds are in local
        // coordinates starting at 0,0.
        final int w = getRight() - getLeft();
        final int h = getBottom() - getTop();

        // A true flag uses the whole view; a false flag uses the area inside the padding.
        if (foregroundInsidePadding) {
          selfBounds.set(0, 0, w, h);
        } else {
          selfBounds.set(
              getPaddingLeft(),
              getPaddingTop(),
              w - getPaddingRight(),
              h - getPaddingBottom());
        }

        // Places a box of the drawable's intrinsic size inside selfBounds, and FILL takes all of
        // selfBounds. For example, a 20x20 drawable with CENTER in a 100x60 view gets bounds 40,20
        // to 60,40.
        Gravity.apply(
            foregroundGravity,
            foreground.getIntrinsicWidth(),
            foreground.getIntrinsicHeight(),
            selfBounds,
            overlayBounds);
        foreground.setBounds(overlayBounds);
      }

      foreground.draw(canvas);
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);
    if (foreground != null) {
      // Moves the hotspot so a ripple-style foreground starts at the touch point.
      foreground.setHotspot(x, y);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Any size change forces the bounds to be recomputed on the next draw.
    boundsChanged = true;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Combined with OR so a pending true from onSizeChanged is not cleared by a layout pass that
    // reports no change.
    boundsChanged |= changed;
  }
}
