/*
 * Static helper that builds and shows a plain list dialog; the private constructor stops
 * instances.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 事件重复方式的选择对话框
 */
public class EventReaptitionDialog {
    public interface OnReaptitionSelected {
        void onClick(int index);
    }

    private EventReaptitionDialog() {
    }

    /**
     * Shows the choices; a tap passes its index to the listener and closes the dialog.
     */
    public static AlertDialog showReaptitionDialog(Context context, String[] items, final OnReaptitionSelected listener) {
        return new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called first with the tapped index, counted from 0 into
                        // items, then the dialog closes; the listener must not be null.
                        listener.onClick(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
