/*
 * Shows short toasts from a string or a string resource, optionally centred, all built on the
 * application context held by AppContextInit.
 */
package com.garbebex.sharkey.main.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.CommonUtils;

public class ToastUtils {

    public static void showToast(String s){
        showToast(s, false, 0);
    }

    public static void showToastCenter(String s){
        showToast(s, true, 0);
    }

    public static void showToast(String s, boolean isCenter, int length){
        // A length of 0 equals Toast.LENGTH_SHORT, which is what every overload here passes.
        Toast toast = Toast.makeText(AppContextInit.getIns().getApp(), s, length);
        if (isCenter) {
            // Without this call the toast keeps the platform's default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }


    public static void showToast(int resId){
        showToast(CommonUtils.getAppContext().getString(resId), false, 0);
    }

    public static void showToastCenter(int resId){
        showToast(CommonUtils.getAppContext().getString(resId), true, 0);
    }



}
