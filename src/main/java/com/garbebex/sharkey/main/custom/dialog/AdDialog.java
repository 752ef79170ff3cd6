/*
 * Builder keeps a picture and two click listeners and turns them into an AdDialog in create(),
 * which inflates ad_dialog_layout, shows the bitmap and wires the picture and close icon. Neither
 * tap dismisses the dialog; each listener gets the dialog and closes it if it wants.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbebex.sharkeyII.R;

/**
 * 广告对话框：点击图片打开广告，点击关闭按钮取消
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private Bitmap bitmap;
        private DialogInterface.OnClickListener cancelClick;
        private DialogInterface.OnClickListener adClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setCancelClick(DialogInterface.OnClickListener listener) {
            this.cancelClick = listener;
            return this;
        }

        public Builder setAdClick(DialogInterface.OnClickListener listener) {
            this.adClick = listener;
            return this;
        }

        /**
         * The bitmap is read here, but the listeners are read from the builder at tap time, so
         * setting one after create() still takes effect.
         */
        public AdDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new AdDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.ad_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView adImage = layout.findViewById(R.id.iv_ad);
            // A null bitmap leaves the picture empty.
            adImage.setImageBitmap(bitmap);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no ad listener a tap on the picture does nothing.
                    if (adClick != null) {
                        // BUTTON_POSITIVE for the picture and BUTTON_NEGATIVE for close let one
                        // listener tell the two apart.
                        adClick.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.findViewById(R.id.iv_ad_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelClick != null) {
                        cancelClick.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
