/*
 * Switch drawn in code as a rounded track with a white knob at the left when off and at the right
 * when on; a click flips the state through setState and then tells the listener the new state.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * On/off switch built in code; a click flips it and tells the listener.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean state;
    private OnChangeListener listener;

    /**
     * This view is made only in code, since no constructor takes layout attributes; the view is
     * its own click listener.
     */
    public SwitchButton(Context context, boolean state) {
        super(context);
        this.state = state;
        setOnClickListener(this);
        setContentDescription(state ? "on" : "off");
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        // Changes the state without telling the listener, so code can set it silently; only a
        // click notifies.
        this.state = state;
        setContentDescription(state ? "on" : "off");
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener receives the new value.
        setState(!state);
        if (listener != null) {
            listener.onChange(this, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 by 28 dp, which resolveSize keeps unless the parent forces a size or caps it
        // lower; at density 2 that is 100 by 56 pixels.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(state ? 0xFF2E9BFF : 0xFFBBBBBB);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob's radius is half the height less 2 pixels, leaving a thin rim of track around
        // it.
        canvas.drawCircle(state ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
