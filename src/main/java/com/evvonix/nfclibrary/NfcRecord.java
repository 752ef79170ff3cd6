/*
 * Reads a card's transaction records. After checkCardType succeeds with walletType "01", it
 * reconnects the tag, reads the list through getRecord, and posts it as one comma-separated
 * message.
 */
package com.evvonix.nfclibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvonix.nfclibrary.enums.ErrorEnums;
import com.evvonix.nfclibrary.service.CardResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NfcRecord extends Nfc {

	/**
	 * Replaced by the list that getRecord returns.
	 */
	List<String> recordList = new ArrayList<String>();
	
	public NfcRecord(Activity aty,Handler handler){
		super(aty,handler);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean checkIndent =super.checkIntent();
		if (checkIndent) {
			Log.i("NFC","checkIntent return = "+checkIndent);
			/**
			*判断是哪一种卡  checkCardType()
			*/
			if (super.checkCardType()&&walletType.equals("01")) {
				// checkCardType closed the tag, so it is reconnected here and DDF1 then ADF3 are
				// selected again before reading. An IOException or CardResponseException reports _3045.
				try {
					isoService.tagConnect();
					try {
						isoService.selectByName(NfcConstant.DDF1);
						isoService.selectByName(NfcConstant.ADF3);
						recordList = isoService.getRecord();
					} finally {
						isoService.tagClose();
					}
					// This call runs after the finally block, so the tag is already closed when
					// the result is posted.
					successCallback(recordList);
				} catch (IOException e) {
					failureCallback(ErrorEnums._3045);
				} catch (CardResponseException e) {
					failureCallback(ErrorEnums._3045);
				}
			}
		}
	}
	
	/**
	 * A comma follows every entry, including the last. For example, records A and B give
	 * "responseCode=9000&responseMsg=A,B,", and an empty list leaves only the prefix.
	 */
	protected void successCallback(List<String> info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("responseCode=9000&responseMsg=");
		for (int i = 0; i < info.size(); i++) {
			buffer.append(info.get(i));
			buffer.append(",");
		}
		Message msg = new Message();
		msg.what = PAY_RESPROND;
		msg.obj = buffer.toString();
		mHandler.sendMessage(msg);
	}
}
