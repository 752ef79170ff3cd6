/*
 * Builder inflates the given layout once, at construction, so callers can bind its views through
 * getContentView before calling create(). create() makes the content view fill the width and pins
 * the window to the bottom of the screen with the my_dialog theme.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garbebex.sharkeyII.R;

/**
 * 从底部弹出、内容为给定布局的对话框；调用者通过getContentView绑定视图
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private View contentView;

        public Builder(Context context, int layoutRes) {
            this.context = context;
            // Inflated with no parent; create() supplies the layout params.
            this.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }

        public View getContentView() {
            return contentView;
        }

        public CustomViewDialog create() {
            CustomViewDialog dialog = new CustomViewDialog(context, R.style.my_dialog);
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Gravity and width are set on the window attributes, which the theme otherwise
            // decides.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            return dialog;
        }
    }
}
