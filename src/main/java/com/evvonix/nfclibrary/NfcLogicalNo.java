/*
 * Reports the card's application number from publicInfo. It uses the same base steps as the
 * balance reader and succeeds only when walletType is "01".
 */
package com.evvonix.nfclibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class NfcLogicalNo extends Nfc {

	public NfcLogicalNo(Activity aty, Handler handler) {
		super(aty, handler);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean checkIndent = super.checkIntent();
		if (checkIndent) {
			Log.i("NFC","checkIntent return = "+checkIndent);
			if (super.checkCardType()&&walletType.equals("01")) {
				successCallback(publicInfo.applicationNo);
			}
		}
	}

	/**
	 * The text is "responseCode=9000&responseMsg=" followed by the given string. Failures are
	 * posted by the base class instead.
	 */
	protected void successCallback(String msg) {
		Message m = new Message();
		m.what = PAY_RESPROND;
		m.obj = "responseCode=9000&responseMsg=" + msg;
		mHandler.sendMessage(m);
	}
}
