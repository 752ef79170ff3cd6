/*
 * Badge drawn as a red circle, with the count in white when positive, in a corner chosen by
 * gravity. bindTarget lays the badge over the target by wrapping both in a new FrameLayout that
 * takes the target's place, so the badge covers the target's area and draws in its corner.
 */
package com.garbebex.sharkey.main.custom.view.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Red dot (number -1) or count drawn over the corner of a target view that bindTarget wraps.
 */
public class QBadgeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 draws nothing, a negative value draws a plain dot, and a positive one draws the number.
     */
    private int badgeNumber = 0;
    /**
     * In raw pixels unless set through setBadgePadding with the dp flag.
     */
    private float padding = 4;
    private float offset = 0;
    private int gravity = Gravity.TOP | Gravity.END;
    private boolean showShadow = true;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        paint.setColor(Color.RED);
    }

    public QBadgeView setBadgeNumber(int number) {
        // Only this setter redraws; changes to padding, gravity and offset show on the next draw.
        badgeNumber = number;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        this.offset = isDpValue ? dp(offset) : offset;
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return this;
    }

    /**
     * Puts the target and this badge in one frame in the target's place.
     */
    public QBadgeView bindTarget(View targetView) {
        // A null or unchanged target does nothing, so binding twice doesn't nest frames.
        if (targetView == null || targetView == target) {
            return this;
        }
        target = targetView;
        // The badge leaves any earlier parent first, so it sits in one place only.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (targetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetView.getParent();
            // The frame takes the target's index and layout params, so siblings keep their order
            // and the frame keeps the target's size rules. A target with no parent is only
            // remembered.
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(targetView);
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, lp);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        // The radius is the padding plus 2 dp: the default 4 pixels at density 3 gives 10 pixels.
        float r = padding + dp(2);
        // END or RIGHT puts the centre r plus offset in from the right edge, anything else from
        // the left; BOTTOM works the same way vertically.
        float x = (gravity & Gravity.END) == Gravity.END || (gravity & Gravity.RIGHT) == Gravity.RIGHT
                ? getWidth() - r - offset : r + offset;
        float y = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? getHeight() - r - offset : r + offset;
        // The colour is reset on each draw because drawing the number leaves the paint white.
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, r, paint);
        if (badgeNumber > 0) {
            paint.setColor(Color.WHITE);
            // Text size is 1.4 times the radius, with the baseline half a radius below the centre,
            // so the digits sit roughly centred.
            paint.setTextSize(r * 1.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(badgeNumber), x, y + r / 2, paint);
        }
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
