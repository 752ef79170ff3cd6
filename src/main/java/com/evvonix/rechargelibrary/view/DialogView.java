package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt with an icon and a line of text, such as "put the card on the reader".
 */
public class DialogView extends Dialog {

    public DialogView(Context context, int iconId, String text) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        TextView textView = new TextView(context);
        textView.setText(text);
        if (iconId != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        }
        layout.addView(textView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }
}
