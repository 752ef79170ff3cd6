package com.garbebex.zytpacket.ui.utils;

import android.content.DialogInterface;

/**
 * Click callback that receives only the dialog, not the pressed button's index.
 */
public interface IDialogClick  {

    /**
     * 按键点击
     * @param dialog dialog 对象
     */
    abstract void onClick(DialogInterface dialog);
}
