package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.content.Intent;

import com.evvonix.rechargelibrary.ComplaintOrderActivity;

/**
 * Opens the recharge order list of the signed-in user, where a complaint about an order is made.
 */
public class ComplaintUtil {
    public static void Complaint(Context context, String username) {
        Intent intent = new Intent(context, ComplaintOrderActivity.class);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }
}
