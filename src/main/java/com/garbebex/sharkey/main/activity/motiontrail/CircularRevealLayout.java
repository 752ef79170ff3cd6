/*
 * Clips one chosen child to a circle around (centerX, centerY) whose radius is revealRadius, and
 * draws every other child normally. The centre, radii and child must be set before getAnimator,
 * which resets the radius to the start value. The ObjectAnimator it returns drives setRevealRadius
 * by name, and each step redraws through invalidate.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that shows its reveal child inside a circle growing or shrinking from a centre point,
 * as the animator from getAnimator runs from the start to the end radius.
 */
public class CircularRevealLayout extends FrameLayout {

    private float centerX;
    private float centerY;
    private float startRadius;
    private float endRadius;
    /**
     * A negative radius, such as the initial -1, means no clip at all, so the reveal child draws
     * in full until getAnimator runs.
     */
    private float revealRadius = -1;
    private View childRevealView;
    private final Path path = new Path();

    public CircularRevealLayout(Context context) {
        super(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    public void setEndRadius(float endRadius) {
        this.endRadius = endRadius;
    }

    public void setChildRevealView(View childRevealView) {
        this.childRevealView = childRevealView;
    }

    /** Property animated by getAnimator. */
    public void setRevealRadius(float revealRadius) {
        this.revealRadius = revealRadius;
        invalidate();
    }

    public float getRevealRadius() {
        return revealRadius;
    }

    public Animator getAnimator() {
        revealRadius = startRadius;
        // The property name must match setRevealRadius and getRevealRadius, because ObjectAnimator
        // finds them by reflection. The animator is returned unstarted.
        return ObjectAnimator.ofFloat(this, "revealRadius", startRadius, endRadius);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != childRevealView || revealRadius < 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // save and restore confine the clip to this child, so siblings drawn afterwards are not
        // clipped.
        canvas.save();
        path.reset();
        path.addCircle(centerX, centerY, revealRadius, Path.Direction.CW);
        canvas.clipPath(path);
        boolean r = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return r;
    }
}
