/*
 * Plots heart rate readings keyed by hour of day as a red line with white dots above hour labels,
 * and lets a touch pick the reading nearest the finger. setMapHeartrateData replaces the readings
 * and clears the pick. setmIsConsumeEvent turns touch handling on, and onTouchEvent turns it off
 * again when the gesture ends. onDraw then shows either the picked value above its point or a hint
 * text. Every position comes from pad, x and y, which scale to the view's current size.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garbebex.sharkeyII.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * A day of heart rate readings on a 24-hour axis (keys are hours as fractions, values beats per
 * minute, drawn from 40 to 200). While a long press holds the touch, the reading nearest the
 * finger is shown.
 */
public class HeartRateLineView extends View {

    private static final int MIN_BPM = 40;
    private static final int MAX_BPM = 200;
    /**
     * A TreeMap keeps the hours in ascending order. Both the left-to-right path and the
     * floorKey/ceilingKey lookup rely on that order.
     */
    private final TreeMap<Float, Integer> data = new TreeMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean mIsConsumeEvent;
    private Float touchedHour;

    public HeartRateLineView(Context context) {
        super(context);
    }

    public HeartRateLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the entries instead of keeping the caller's map. A null argument simply leaves the
     * chart empty.
     */
    public void setMapHeartrateData(Map<Float, Integer> mapData) {
        data.clear();
        touchedHour = null;
        if (mapData != null) {
            data.putAll(mapData);
        }
        invalidate();
    }

    public void setmIsConsumeEvent(boolean isConsumeEvent) {
        mIsConsumeEvent = isConsumeEvent;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsConsumeEvent && !data.isEmpty()) {
            // Maps the finger's x back to an hour, the inverse of x(). For example, a 1000 px wide
            // view at 3x density has pad 48, so x = 524 gives (524 - 48) / 904 * 24 ≈ 12.6.
            // Math.max(1, ...) keeps the divisor positive on a view narrower than its padding.
            float hour = (event.getX() - pad()) / Math.max(1f, getWidth() - 2 * pad()) * 24f;
            Float lo = data.floorKey(hour);
            Float hi = data.ceilingKey(hour);
            // Picks the nearer neighbour, and the upper key wins a tie. Past either end, the only
            // neighbour that exists is used. With keys 12.0 and 13.0, hour 12.6 picks 13.0.
            touchedHour = lo == null ? hi : hi == null ? lo : (hour - lo < hi - hour ? lo : hi);
            // Ending the gesture switches touch mode off and lets the parent intercept again, so
            // the next gesture needs setmIsConsumeEvent(true) first.
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mIsConsumeEvent = false;
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private float pad() {
        return getResources().getDisplayMetrics().density * 16;
    }

    private float x(float hour) {
        return pad() + hour / 24f * (getWidth() - 2 * pad());
    }

    /**
     * Clamps to 40..200 bpm, then maps linearly: 40 sits on the bottom padding line, 200 on the
     * top line, and 120 exactly halfway between.
     */
    private float y(int bpm) {
        int v = Math.max(MIN_BPM, Math.min(MAX_BPM, bpm));
        return getHeight() - pad() - (v - MIN_BPM) / (float) (MAX_BPM - MIN_BPM) * (getHeight() - 2 * pad());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = pad() * 0.7f;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        // The labels at 4, 8, 12, 16, 20 and 24 hours are drawn even when there is no data.
        for (int h = 4; h <= 24; h += 4) {
            canvas.drawText(h + getContext().getString(R.string.heart_rate_hour), x(h), getHeight() - textSize / 3, paint);
        }
        if (data.isEmpty()) {
            return;
        }
        path.reset();
        boolean first = true;
        // The dots use the fill style set above. The paint switches to stroke only after the loop,
        // for the path.
        for (Map.Entry<Float, Integer> e : data.entrySet()) {
            if (first) {
                path.moveTo(x(e.getKey()), y(e.getValue()));
                first = false;
            } else {
                path.lineTo(x(e.getKey()), y(e.getValue()));
            }
            canvas.drawCircle(x(e.getKey()), y(e.getValue()), pad() / 5, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(pad() / 8);
        paint.setColor(0xFFFF5A5A);
        canvas.drawPath(path, paint);
        if (mIsConsumeEvent && touchedHour != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            // touchedHour always comes from floorKey or ceilingKey and is reset whenever the data
            // changes, so data.get finds it.
            canvas.drawText(String.valueOf(data.get(touchedHour)), x(touchedHour), y(data.get(touchedHour)) - pad() / 2, paint);
        } else if (!mIsConsumeEvent) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xAAFFFFFF);
            canvas.drawText(getContext().getString(R.string.slide_it_and_check), getWidth() / 2f, pad(), paint);
        }
    }
}
