/*
 * Shows a two-button dialog as soon as the activity is created, using the prompt string with
 * cancel and confirm labels. Cancel only finishes this activity. Confirm logs the user out through
 * UserModelImpl, finishes every activity tracked by AppManager, and then starts LoginActivity from
 * the given context.
 */
package com.garbebex.sharkey.main.activity.token;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garbebex.sharkey.main.activity.LoginActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkeyII.R;

/**
 *token无效时提示，确认后退出登录
 *
 */

public class TokenErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTokenError(TokenErrorActivity.this);

    }
    /**
     * Returns the dialog built by DialogUtils.twoBtnDialog. The first listener goes with the
     * cancel label and the second with the confirm label, matching the order of the two string
     * resources.
     */
    public Dialog showTokenError(final Context context){
        return DialogUtils.twoBtnDialog(context, R.string.account_prompt_info19,R.string.all_cancel,R.string.all_confirm,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭当前页面
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new UserModelImpl().logout();
                // This runs before the login screen is started, so the newly launched
                // LoginActivity is not among the activities this call finishes.
                AppManager.getIns().finishAllActivity();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }, true);
    }

}
