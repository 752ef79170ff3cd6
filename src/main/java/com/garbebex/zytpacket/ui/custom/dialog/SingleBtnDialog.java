/*
 * Builds a dialog in code with a message above one button. The button comes from
 * TwoBtnDialog.button, which reports a click to the listener as BUTTON_POSITIVE, passing the
 * dialog itself.
 */
package com.garbebex.zytpacket.ui.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with one button; the button hands the dialog to its listener.
 */
public class SingleBtnDialog extends Dialog {

    public SingleBtnDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String buttonText;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The text is looked up from its resource id at once, using the builder's context.
         */
        public Builder setButton(int textId, DialogInterface.OnClickListener listener) {
            this.buttonText = context.getString(textId);
            this.listener = listener;
            return this;
        }

        public SingleBtnDialog create() {
            // Final so the button's click handler can pass this dialog to the listener.
            final SingleBtnDialog dialog = new SingleBtnDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(40, 40, 40, 40);
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
            // The button does not dismiss the dialog, so the listener has to. Without a setButton
            // call the text is null and clicks do nothing.
            layout.addView(TwoBtnDialog.button(context, dialog, buttonText, listener, DialogInterface.BUTTON_POSITIVE));
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
