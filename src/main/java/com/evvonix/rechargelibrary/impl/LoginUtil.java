/*
 * Starts the login screen and records a successful login. login passes the callback to
 * LoginActivity through a static field before starting it, and sends a null user name as an empty
 * string. setLogin stores the user id in the preferences and in LNTReData.userid, and sets
 * Login_success to "true".
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvonix.rechargelibrary.LoginActivity;
import com.evvonix.rechargelibrary.util.LNTReData;

public class LoginUtil {

    public static void login(Context mcontext, boolean loginState, String userName, LoginCallbackInterface login_tface) {

        LoginActivity.loginInterface = login_tface;
        Intent intent = new Intent(mcontext, LoginActivity.class);
        intent.putExtra("login_state", loginState);
        if (userName == null) {
            userName = "";
        }
        intent.putExtra("user_name", userName);
        mcontext.startActivity(intent);

    }

    public static void setLogin(Context context, String userid){
        // Unlike the other entry points, this binds the preferences only when none are bound yet.
        if(LNTReData.mShared == null){
            LNTReData.mShared = context.getSharedPreferences("recharge_mac", Activity.MODE_PRIVATE);
        }
        LNTReData.putString("UserName", userid);
        LNTReData.userid = userid;
        LNTReData.putString("Login_success", "true");
    }

}
