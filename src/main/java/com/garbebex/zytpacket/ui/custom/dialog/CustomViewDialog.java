/*
 * Wraps a caller-supplied layout in a plain Dialog. The Builder inflates the layout as soon as it
 * is made, so the caller can find and fill its views through getContentView before or after
 * calling create.
 */
package com.garbebex.zytpacket.ui.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Dialog that shows a layout of the caller's; the caller finds its views through the builder's
 * content view.
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final View contentView;

        public Builder(Context context, int layoutId) {
            this.context = context;
            // Inflated once, with no parent; create puts this same view instance into the dialog
            // it builds.
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }

        public View getContentView() {
            return contentView;
        }

        public CustomViewDialog create() {
            CustomViewDialog dialog = new CustomViewDialog(context);
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
