/*
 * Opens the app when the sharkey.b1.lowbat broadcast arrives. It reads the stored user ID and
 * token; if both are non-empty it starts MainActivity, otherwise LoginActivity. Both starts use
 * FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity. Other actions are
 * ignored.
 */
package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.main.activity.LoginActivity;
import com.garbebex.sharkeyII.MainActivity;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description:低电量广播，已登录时打开主页，否则打开登录页
 */

public class LowBatBroadcastReceiver extends BroadcastReceiver {
    private static final Logger LOGGER = LoggerFactory.getLogger(LowBatBroadcastReceiver.class.getSimpleName());
    public static final String LOW_BAT_RECEVIER = "sharkey.b1.lowbat";

    public LowBatBroadcastReceiver(){
        super();
    }
    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();

        // StringUtils.equals treats one null as unequal, so a broadcast without an action does
        // nothing here.
        if( StringUtils.equals( LOW_BAT_RECEVIER, action ) ){
            UserIdConf userIdConf = new UserIdConf();
            userIdConf.get();
            String userId = userIdConf.getValue();
            TokenConf tokenConf = new TokenConf();
            tokenConf.get();
            String tokenCode = tokenConf.getValue();
            // Logged in means both values are non-null and non-empty. For example, a saved user ID
            // with an empty token still leads to LoginActivity.
            if(userId != null && userId.length() > 0 && tokenCode != null && tokenCode.length() > 0){
                LOGGER.info("ActivityExist so open it");
                Intent in = new Intent(ctx, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP finishes the activities above
                // it so it ends up on top.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ctx.startActivity(in);
            }else{
                Intent in = new Intent(ctx, LoginActivity.class);
                // setFlags replaces any existing flags, and without CLEAR_TOP the login screen is
                // started over whatever is already in the task.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ctx.startActivity(in);
            }
        }
    }

}
