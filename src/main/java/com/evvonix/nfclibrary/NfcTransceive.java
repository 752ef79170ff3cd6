/*
 * Standalone IsoDep channel that does not use the Nfc base class. NfcReset has to run first,
 * because it takes the tag from the intent and connects. After that, LntNfctransceive exchanges
 * APDUs and nfcClose ends the session. isConnect tracks whether the connection is open.
 */
package com.evvonix.nfclibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Handler;

public class NfcTransceive {

	private Tag tag;
	private Activity activity;
	private Handler handler;
	public boolean isConnect = false;
	private IsoDep isoDep;
	private Intent intent;
	/**
	 * Returned by LntNfctransceive after any exception. It does not end in 90 00, so
	 * checkApduResponce returns false for it.
	 */
	private byte[] fallbackResponse = { (byte) 0x00, (byte) 0xA4 };

	public NfcTransceive(Activity activity,Handler handler,Intent intent) {
		this.activity = activity;
		this.handler = handler;
		this.intent = intent;
	}

	@SuppressLint("NewApi")
	public boolean NfcReset() {
		// The tag is read here, which is why getSak needs NfcReset to run first.
		tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		isoDep = IsoDep.get(tag);
		try {
			if (!isConnect) {
				isoDep.connect();
				isConnect = true;
			}
		} catch (Exception e) {
		}
		return isConnect;
	}

	@SuppressLint("NewApi")
	public short getSak() {
		NfcA nfc = NfcA.get(tag);
		short sak = nfc.getSak();
		return sak;
	}

	@SuppressLint("NewApi")
	public byte[] LntNfctransceive(byte[] sendBuffer) {
		byte[] receiveBuffer;
		
		int offset =0;
		try {
			receiveBuffer = isoDep.transceive(sendBuffer);
			
			// 状态字61xx：用GET RESPONSE取回剩余数据并拼接
			if (receiveBuffer[receiveBuffer.length - 2] == 0x61) {
				byte[] send_getResponse = { (byte) 0x00, (byte) 0xC0,
						(byte) 0x00, (byte) 0x00, receiveBuffer[receiveBuffer.length - 1] };
				// The call is recursive, so further 61 replies are followed in a chain. The two
				// status bytes of the first reply are dropped before the rest is appended.
				byte[] receiveBufferResponse = LntNfctransceive(send_getResponse);
				byte[] newReceiveBuffer = new byte[receiveBuffer.length - 2 + receiveBufferResponse.length];
				int index = 0 ;
				for(; index < receiveBuffer.length-2;index++){
					newReceiveBuffer [offset+index]=receiveBuffer[index];
				}
				for(int copyIndex = 0;copyIndex < receiveBufferResponse.length;index++,copyIndex++){
					newReceiveBuffer [offset+index]=receiveBufferResponse[copyIndex];
				}
				return newReceiveBuffer;
			} else {
				return receiveBuffer;
			}

		} catch (Exception e) {
			nfcClose();
			return fallbackResponse;
		}
	}

	@SuppressLint("NewApi")
	public void nfcClose() {
		if (isConnect) {
			try {
				isoDep.close();
				isConnect = false;
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Needs at least two bytes. It returns true only when the last two are 90 and 00.
	 */
	public static boolean checkApduResponce(byte[] numBytes) {
		if (numBytes[numBytes.length - 2] == (byte) 0x90
				&& numBytes[numBytes.length - 1] == (byte) 0x00) {
			return true;
		}
		return false;
	}

}
