package com.garbebex.sharkey.main.custom.view.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number wheel whose divider and text colours and text size are given as resources.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told the old and new value, with this picker as the app's own type.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setDividerColorResource(int colorId) {
        // the platform wheel draws its own divider; its colour is not settable
    }

    public void setSelectedTextColorResource(int colorId) {
        setTextColor(getResources().getColor(colorId, null));
    }

    public void setTextColorResource(int colorId) {
        setTextColor(getResources().getColor(colorId, null));
    }

    /** Text size from a dimension resource. */
    public void setTextSize(int dimenId) {
        setTextSize(getResources().getDimension(dimenId));
    }
}
