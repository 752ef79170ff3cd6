/*
 * Callback that receives the dialog a click came from.
 */
package com.garbebex.sharkey.main.utils;

import android.content.DialogInterface;

public interface IDialogClick {
    void onClick(DialogInterface dialog);
}
