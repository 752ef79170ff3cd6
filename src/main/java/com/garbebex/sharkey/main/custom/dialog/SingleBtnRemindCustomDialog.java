/*
 * Builds a reminder dialog with one button. Builder collects a message and one button's text and
 * listener. create inflates single_btn_dialog_layout, fills in the message, and wires the button
 * so a click forwards the dialog with BUTTON_POSITIVE to the listener. A touch outside the dialog
 * does not cancel it.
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
 * 单个按钮的提示对话框
 *
 */
public class SingleBtnRemindCustomDialog extends Dialog {
    public SingleBtnRemindCustomDialog(Context context) {
        super(context);
    }

    public SingleBtnRemindCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;

        private String buttonText;
        private DialogInterface.OnClickListener buttonClickListener;
        private View contentView;
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog message with view
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the button text and button click listener
         * @param buttonText
         * @param listener
         * @return
         */
        public Builder setButton(int buttonText, OnClickListener listener) {
            // Resolves the label through context.getText and casts the result to String.
            this.buttonText = (String) context.getText(buttonText);
            this.buttonClickListener = listener;
            return this;
        }

        public Builder setButton(String buttonText, OnClickListener listener) {
            // Passing null text here sends create to the branch that hides the positiveButton
            // view, and the listener is then never attached.
            this.buttonText = buttonText;
            this.buttonClickListener = listener;
            return this;
        }

        public SingleBtnRemindCustomDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SingleBtnRemindCustomDialog dialog = new SingleBtnRemindCustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.single_btn_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the message
            if(message != null){
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            // set the button
            if(buttonText != null){
                ((Button) layout.findViewById(R.id.button)).setText(buttonText);
                // Without a listener, the button shows its text but gets no click handler from
                // this code.
                if(buttonClickListener != null) {
                    (layout.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Nothing here dismisses the dialog, so the listener must call dismiss
                            // if the button should close it.
                            buttonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // The hide branch looks up positiveButton, while the text branch uses the view
                // with id button.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Only outside touches stop cancelling; the back key still follows the dialog's
            // default cancelable setting.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
