/*
 * Builds a two-button dialog for a token error: cancel only dismisses it, and confirm logs the
 * user out, closes every tracked activity and opens LoginActivity.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garbebex.sharkey.main.activity.LoginActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkeyII.R;

public class TokenErrorUtils {
    public static Dialog showTokenError(final Context context){

        Dialog dialog = DialogUtils.twoBtnDialog(context,
                R.string.account_prompt_info19,
                R.string.all_cancel,
                R.string.all_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs before the activities are finished, and the login screen is
                        // started last, so it is the one left open. The passed context is still
                        // used to start the intent after finishAllActivity.
                        new UserModelImpl().logout();
                        AppManager.getIns().finishAllActivity();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }, true);
        return dialog;
    }
}
