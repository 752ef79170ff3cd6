/*
 * Demo screen that reads card records. While resumed, it routes tag discoveries to this activity
 * through foreground dispatch. Each tech-discovered intent gets a new NfcRecord that posts its
 * result to the handler, and the text view then shows that result.
 */
package com.evvonix.nfclibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evvonix.nfclibrary.util.NFCUtil;

public class NfcMainActivity extends Activity {

	/**
	 * Holds this activity so onNewIntent can pass it to the reader.
	 */
	private Activity activity;
	private TextView text;

	private NfcAdapter mNfcAdapter;
	private PendingIntent mPendingIntent;
	private NFCUtil mNfcUtil;

	/**
	 * what PAY_RESPROND carries the success text and FAILURE the error description. Both are
	 * Strings shown as-is in the text view. The handler is built on the main thread, so text is
	 * updated there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Nfc.PAY_RESPROND:
				String s = (String) msg.obj;
				text.setText(s);
				break;
			case Nfc.FAILURE:
				String error = (String) msg.obj;
				text.setText(error);
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		text = findViewById(R.id.text);
		activity = this;
		mNfcUtil = new NFCUtil(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Dispatch is registered again on every resume, because onPause disables it.
		mNfcAdapter = mNfcUtil.getNfcAdapter();
		mPendingIntent = mNfcUtil.getmPendingIntent(getClass());
		mNfcAdapter.enableForegroundDispatch(this, mPendingIntent,
				NFCUtil.getmFilter(), NFCUtil.getmTecList());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The adapter is null until onResume has run once.
		if (mNfcAdapter != null) {
			mNfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			// Each tag gets a new reader, so fields such as walletType and recordList never carry
			// over from an earlier card.
			new NfcRecord(activity,handler).onNewIntent(intent);
		}
	}
}
