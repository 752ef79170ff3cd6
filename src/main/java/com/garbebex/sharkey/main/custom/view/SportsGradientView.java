/*
 * Pill-shaped progress bar: a translucent track across the whole width, then a gradient bar from
 * the left edge to the set fraction of the width.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bar on the main tab filled with a gradient up to today's share of the step target (0..1).
 */
public class SportsGradientView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percentage;

    public SportsGradientView(Context context) {
        super(context);
    }

    public SportsGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercentage(float percentage) {
        // Clamped to 0..1, so 1.3 is drawn as a full bar.
        this.percentage = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The shader is cleared so the track is drawn in its plain colour and not with the
        // gradient left over from the last draw.
        paint.setShader(null);
        paint.setColor(0x33FFFFFF);
        // A corner radius of half the height gives round ends.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
        float w = getWidth() * percentage;
        if (w > 0) {
            // The gradient spans the full width, not the bar, so a half bar shows only the first
            // half of the colour run. Nothing is drawn at zero.
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, 0xFF46D2FF, 0xFFFF9A2E, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
        }
    }
}
