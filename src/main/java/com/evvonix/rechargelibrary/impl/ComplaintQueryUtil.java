package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.content.Intent;

import com.evvonix.rechargelibrary.ComplaintSelectActivity;

/**
 * Opens the screen that looks up the signed-in user's complaints by month.
 */
public class ComplaintQueryUtil {
    public static void ComplaintQuery(Context context, String username) {
        Intent intent = new Intent(context, ComplaintSelectActivity.class);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }
}
