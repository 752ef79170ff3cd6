/*
 * Builds a message dialog in code with a row of two buttons below the text. The shared button
 * helper, also used by SingleBtnDialog, turns each click into a DialogInterface callback that
 * carries the dialog and which button was pressed: negative for the left, positive for the right.
 */
package com.garbebex.zytpacket.ui.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with a left (negative) and a right (positive) button.
 */
public class TwoBtnDialog extends Dialog {

    public TwoBtnDialog(Context context) {
        super(context);
    }

    /**
     * Makes a button whose click calls listener with the given dialog and which code. A null
     * listener makes the click do nothing. Nothing here dismisses the dialog, so listeners must
     * dismiss it themselves.
     */
    static Button button(Context context, final Dialog dialog, String text,
                         final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        return button;
    }

    /**
     * Every setter returns the builder so calls can chain; a button that is never set keeps a null
     * text and listener.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String left;
        private String right;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            this.left = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            this.right = text;
            this.rightListener = listener;
            return this;
        }

        public TwoBtnDialog create() {
            TwoBtnDialog dialog = new TwoBtnDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(40, 40, 40, 40);
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
            // The button row keeps LinearLayout's default horizontal orientation, so left and
            // right sit side by side under the message.
            LinearLayout buttons = new LinearLayout(context);
            // Left is BUTTON_NEGATIVE and right is BUTTON_POSITIVE, so one listener can serve both
            // buttons by checking which.
            buttons.addView(button(context, dialog, left, leftListener, DialogInterface.BUTTON_NEGATIVE));
            buttons.addView(button(context, dialog, right, rightListener, DialogInterface.BUTTON_POSITIVE));
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
