/*
 * Builder collects a message and two optional buttons, each as text and listener, with int
 * overloads that turn string resource ids into text through the context. create() inflates
 * custom_dialog_layout, sets the message when one was given, and hands each button with its text,
 * listener and which-code to bindButton. The dialog never closes itself; listeners must dismiss
 * it.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/**
 * 两个按钮的提示对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A button without text is hidden. The builder never dismisses the dialog: the listeners do.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String leftButtonText;
        private String rightButtonText;
        private DialogInterface.OnClickListener leftButtonClickListener;
        private DialogInterface.OnClickListener rightButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            // A later call replaces both text and listener.
            this.leftButtonText = text;
            this.leftButtonClickListener = listener;
            return this;
        }

        public Builder setLeftButton(int text, DialogInterface.OnClickListener listener) {
            // Resolves the text now and keeps it as a string.
            return setLeftButton(context.getString(text), listener);
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            this.rightButtonText = text;
            this.rightButtonClickListener = listener;
            return this;
        }

        public Builder setRightButton(int text, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getString(text), listener);
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With no message the layout's own text stays.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            // The left pair goes to negativeButton with BUTTON_NEGATIVE and the right pair to
            // positiveButton with BUTTON_POSITIVE.
            bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), leftButtonText,
                    leftButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), rightButtonText,
                    rightButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Sets up one button: null text hides it with GONE and attaches nothing; text with a null
         * listener shows a button that does nothing on tap.
         */
        private static void bindButton(final Dialog dialog, Button button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // The listener is taken when create() runs, so setting one afterwards has no effect on
            // this dialog.
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the which-code so a listener shared by both buttons can tell them
                        // apart.
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
