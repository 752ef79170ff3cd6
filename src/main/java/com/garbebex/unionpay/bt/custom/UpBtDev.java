/*
 * Bluetooth device model that reads an auth type from the scanned custom data and tracks a status
 * and work mode. Both are reset when the device connects or disconnects. setStatus notifies the
 * UpSxListener only when the value changes, and status reads and writes synchronize on the device.
 */
package com.garbebex.unionpay.bt.custom;

import android.bluetooth.BluetoothAdapter;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.common.BaseBtDev;
import com.garbebex.unionpay.bt.common.ScanBt;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpBtDev extends BaseBtDev {
	private static final Logger LOGGER = LoggerFactory.getLogger(UpBtDev.class.getSimpleName());

	//auth type
	public final static int AUTHTYPE_PIN = (1 << 0);
    /**
     * Auth types are single bits, so one authType value can combine them; for example, 5 is PIN
     * plus NFC.
     */
    public final static int AUTHTYPE_PRESSKEY = (1 << 1);
    public final static int AUTHTYPE_NFC = (1 << 2);

    //work mode
	public final static int MODE_COMM_WORK = 0;
	public final static int MODE_A_WORK = 1;
	public final static int MODE_B_WORK = 2;
	
	//switch status
	public final static int S_INIT = 		-4096;
	public final static int S0 = 			0x0010;
	public final static int S1 = 			0x0011;
	public final static int S2 = 			0x0012;
	public final static int S3 = 			0x0013;
	
	//init param
	private boolean supportAbM;
	private int authType;
	/**
	 * Starts at 0, which matches none of S_INIT or S0-S3, until onConn or onDisConn sets it to
	 * S_INIT.
	 */
	private int status;
	private int workMode;
	private UpSxListener upSxListener;

	public boolean isSupportAbM() {
		return supportAbM;
	}

	public void setSupportAbM(boolean supportAbM) {
		this.supportAbM = supportAbM;
	}

	public int getWorkMode() {
		return workMode;
	}

	public void setWorkMode(int workMode) {
		this.workMode = workMode;
	}


	public UpBtDev(ScanBt scanBt) {
		super(scanBt.getDevice(), UpBtAttr.getUpBtAttr());

		// Uses the same parsing as upAuthType, applied to the raw custom data from the scan.
		setAuthType(HexSupport.toBytesFromHex(scanBt.getInfo().getRawCustomData().substring(16))[1] & 0xFF);
	}

	public UpBtDev(String mac,String customeData) {
		super(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), UpBtAttr.getUpBtAttr());

		setAuthType(upAuthType(customeData));
	}

	public static int upAuthType(String customeData){
		LOGGER.debug("customeData = "+ customeData);
		// Skips the first 16 hex characters (8 bytes) and reads the second byte after them as
		// unsigned. Example: if the rest begins "0A05", authType is 5.
		byte customBytes[] = HexSupport.toBytesFromHex(customeData.substring(16));
		int authType = customBytes[1] & 0xFF;
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}
	
	public synchronized int getStatus() {
		return status;
	}

	//notify the state listener on change
	public synchronized void setStatus(int status) {
		// Equal values return early, so repeated S_INIT from onConn or onDisConn notifies the
		// listener only the first time.
		if(this.status == status){
			return;
		}
		this.status = status;
		if(upSxListener != null){
			this.upSxListener.onSx(this.status);
		}
	}

	public int getAuthType() {
		return authType;
	}

	@Override
	public synchronized void onDisConn() {
		super.onDisConn();
		setStatus(S_INIT);
		// A disconnect also returns the work mode to MODE_COMM_WORK, while onConn resets only the
		// status.
		setWorkMode(MODE_COMM_WORK);
	}

	@Override
	public synchronized void onConn() {
		super.onConn();
		setStatus(S_INIT);
	}

	public UpSxListener getUpSxListener() {
		return upSxListener;
	}

	public void setUpSxListener(UpSxListener upSxListener) {
		this.upSxListener = upSxListener;
	}
}
