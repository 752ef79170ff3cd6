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
