/*
 * Text view on a red oval with white centered text; setBadgeCount shows a count or clears it.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red dot or count shown over a tab.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Plain ints here are pixels, so the badge is at least 16 by 16 pixels.
        setMinWidth(16);
        setMinHeight(16);
    }

    public void setBadgeCount(int count) {
        // Zero or a negative count leaves only the empty red dot.
        setText(count > 0 ? String.valueOf(count) : "");
    }
}
