/*
 * Reports a card's balance. It runs the base steps in order and posts a PAY_RESPROND message only
 * when checkCardType succeeds with walletType "01".
 */
package com.evvonix.nfclibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class NfcBalance extends Nfc {

	public NfcBalance(Activity aty, Handler handler) {
		super(aty, handler);
	}

	@Override
	public void onNewIntent(Intent intent) {
	
		/**
		*首先检查intent和activity
		*/
		super.onNewIntent(intent);
		
		/**
		*根据intent获取卡号和相关数据checkIntent()
		*/
		
		boolean checkIndent =super.checkIntent();
		
		if (checkIndent) {
			Log.i("NFC","checkIntent return = "+checkIndent);
			
			/**
			*判断是哪一种卡  checkCardType()
			*/
			if (super.checkCardType()&&walletType.equals("01")) {
				/**
				 * 获取该cpu卡的余额
				 */
				successCallback(cpuPreBalance, publicInfo.applicationNo);
			
			}
		}

	}

	protected void successCallback(int money, String appNo) {
		Message msg = new Message();
		msg.what = PAY_RESPROND;
		// Converts the balance to a decimal by dividing by 100. For example, 1050 becomes 10.5,
		// which gives "responseCode=9000&responseMsg=10.5:" followed by the application number.
		double m = money / 100.0;
		msg.obj = "responseCode=9000&responseMsg=" + m + ":" + appNo;
		mHandler.sendMessage(msg);
	}

}
