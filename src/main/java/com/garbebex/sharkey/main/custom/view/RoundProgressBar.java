/*
 * Progress ring: a faint full circle with an arc drawn over it, whose sweep is progress as a share
 * of max, starting at the top and going clockwise.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a progress of 0..max (100 by default).
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setProgress(int progress) {
        // The value is clamped to 0..max, and postInvalidate lets a worker thread call this; the
        // synchronized accessors share the value across threads.
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke scales with the width, and the radius leaves one stroke of room inside the
        // smaller side.
        float stroke = getWidth() / 12f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFF9A2E);
        // The sweep is 360 times progress over max, in floats: 25 of 100 sweeps 90 degrees from
        // -90, which is the top.
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * progress / max, false, paint);
    }
}
