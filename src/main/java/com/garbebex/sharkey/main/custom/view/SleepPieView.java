/*
 * Ring with two centred lines of text; the arc either jumps to a percentage or counts up to it one
 * percent at a time through a runnable posted on the view's message queue. The text setters also
 * keep the content description as both texts joined by a space.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie ring with a big and a small text in the middle; the ring fills to a percentage, counting up
 * when set with setPercentage.
 */
public class SleepPieView extends View {

    private static final long STEP_MS = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String showText = "";
    private String showTextSmall = "";
    /**
     * percent is what is drawn now and target is where counting stops; both stay within 0..100.
     */
    private int percent;
    private int target;

    public SleepPieView(Context context) {
        super(context);
    }

    public SleepPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowText(String text) {
        showText = text == null ? "" : text;
        setContentDescription(showText + " " + showTextSmall);
        invalidate();
    }

    public void setShowTextSmall(String text) {
        showTextSmall = text == null ? "" : text;
        setContentDescription(showText + " " + showTextSmall);
        invalidate();
    }

    public String getShowText() {
        return showText;
    }

    /** Ring counts up from 0 to the given percentage. */
    public void setPercentage(int percentage) {
        // Counting restarts from 0 on every call, and any pending step is removed first so only
        // one counter runs; 75 takes 75 steps of about 10 ms each.
        target = Math.max(0, Math.min(100, percentage));
        percent = 0;
        removeCallbacks(counter);
        post(counter);
    }

    public void setPercentNoAnim(int percentage) {
        // A pending step is removed first so a running count can't overwrite the value set here.
        removeCallbacks(counter);
        target = percent = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    public int getPercent() {
        // Returns target, so while the ring counts up this already reports the final value, not
        // the drawn one.
        return target;
    }

    private final Runnable counter = new Runnable() {
        @Override
        public void run() {
            // The runnable stops rescheduling itself once percent reaches target.
            if (percent < target) {
                percent++;
                invalidate();
                postDelayed(this, STEP_MS);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 16f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF46D2FF);
        // 3.6 degrees per percent, so 100 is the full circle.
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 3.6f * percent, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        // Both text sizes follow the radius; the big text's baseline is on the centre and the
        // small one sits a third of the radius lower.
        paint.setTextSize(r / 2.5f);
        canvas.drawText(showText, cx, cy, paint);
        paint.setTextSize(r / 5f);
        canvas.drawText(showTextSmall, cx, cy + r / 3f, paint);
    }
}
