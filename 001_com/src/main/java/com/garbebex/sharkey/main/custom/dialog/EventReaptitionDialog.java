package com.garbebex.sharkey.main.custom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The list of repetition rules of an event reminder; the chosen index goes to the listener.
 */
public class EventReaptitionDialog {

    public interface OnReaptitionSelected {
        void onClick(int index);
    }

    public static AlertDialog showReaptitionDialog(Context context, String[] items, final OnReaptitionSelected listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(which);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
