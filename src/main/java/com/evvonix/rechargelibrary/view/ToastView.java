/*
 * Builds a Toast with a custom view whose icon is drawn above the text. The caller must still call
 * show on the returned Toast.
 */
package com.evvonix.rechargelibrary.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with an icon above its text.
 */
public class ToastView {

    public static Toast makeText(Context context, int iconId, String text, int duration) {
        Toast toast = new Toast(context);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        // Passing iconId 0 leaves the top drawable empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        layout.addView(textView);
        toast.setView(layout);
        toast.setDuration(duration);
        return toast;
    }
}
