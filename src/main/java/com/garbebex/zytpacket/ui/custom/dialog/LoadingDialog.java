/*
 * Builds a waiting dialog in code as one row: a progress spinner followed by the message text.
 */
package com.garbebex.zytpacket.ui.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner and one line of text, no button.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays null unless setMessage is called, which leaves the text view empty.
         */
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // LinearLayout defaults to horizontal, so the spinner sits to the left of the text.
            LinearLayout layout = new LinearLayout(context);
            // setPadding takes pixels, so this is 40 px on every side whatever the screen density.
            layout.setPadding(40, 40, 40, 40);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
