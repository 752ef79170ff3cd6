/*
 * Builder prefills an edit field with a given balance and wires the cancel and confirm buttons to
 * the left and right listeners, passing BUTTON_NEGATIVE and BUTTON_POSITIVE. The inflated view
 * stays in the builder so getLayout can reach the edit field after create(). Neither button
 * dismisses the dialog on its own.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbebex.sharkeyII.R;

/**
 * 余额提醒值设置对话框：输入框加取消、确定两个按钮
 */
public class BalanceRemindValueSetDialog extends Dialog {

    public BalanceRemindValueSetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The caller reads the entered value through getLayout() in its right button listener.
     */
    public static class Builder {
        private Context context;
        private String balance;
        /**
         * Null until create() runs; each create() replaces it with a fresh view.
         */
        private View layout;
        private DialogInterface.OnClickListener leftButtonListener;
        private DialogInterface.OnClickListener rightButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBalance(String balance) {
            this.balance = balance;
            return this;
        }

        public Builder setLeftButtonListener(DialogInterface.OnClickListener listener) {
            this.leftButtonListener = listener;
            return this;
        }

        public Builder setRightButtonListener(DialogInterface.OnClickListener listener) {
            this.rightButtonListener = listener;
            return this;
        }

        /**
         * Returns the view from the latest create(), or null before the first.
         */
        public View getLayout() {
            return layout;
        }

        public BalanceRemindValueSetDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final BalanceRemindValueSetDialog dialog = new BalanceRemindValueSetDialog(context, R.style.Dialog);
            // Inflated with no parent; the next line gives it full width and wrapped height, and
            // the balance is copied into the edit field once, a null balance leaving it empty.
            layout = inflater.inflate(R.layout.balance_remind_value_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((EditText) layout.findViewById(R.id.et_balance_remind_value)).setText(balance);
            layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are read at tap time, so they may be set after create(); a missing
                    // one makes the button do nothing.
                    if (leftButtonListener != null) {
                        leftButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightButtonListener != null) {
                        rightButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
