/*
 * Builds a message-only dialog by reusing the single-button layout and hiding its button;
 * a(String) stores the text and a() creates the dialog, which nothing inside it closes.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

/**
 * 没有按钮的提示框，由调用者定时关闭
 */
public class AutoDismissCustomDialog extends Dialog {

    public AutoDismissCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示内容
         */
        public Builder a(String message) {
            this.message = message;
            return this;
        }

        /**
         * 创建提示框
         */
        public AutoDismissCustomDialog a() {
            // Each call makes a new dialog and a new view with the stored message.
            AutoDismissCustomDialog dialog = new AutoDismissCustomDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.single_btn_dialog_layout, null);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            // GONE rather than invisible, so the hidden button takes no space under the message.
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
