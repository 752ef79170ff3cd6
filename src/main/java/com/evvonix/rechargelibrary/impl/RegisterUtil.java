package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.content.Intent;

import com.evvonix.rechargelibrary.RegisterActivity;

/**
 * Opens the register screen, which tells the callback when the account is made.
 */
public class RegisterUtil {
    public static void register(Context context, RegisterCallbackInterface callback) {
        RegisterActivity.registerInterface = callback;
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}
