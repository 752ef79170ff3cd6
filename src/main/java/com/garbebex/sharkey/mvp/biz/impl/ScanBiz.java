/*
 * Drives BLE scanning and pairing. The constructor builds a BLEScan from the supported broadcast
 * records and the MAC addresses already in the device table, and results reach the listener set
 * with setScanResListener. Further methods cover connecting, the two pairing commands, the server
 * validity check, binding and saving, mostly through SharkeyDeviceModel. Pairing and connection
 * state live in the static device held by SharkeyDeviceModel, which disConnDev and setBleSucc
 * read.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.base.BLEScan;
import com.garbebex.sharkey.ble.interf.IScanResListener;
import com.garbebex.sharkey.ble.sharkey.bean.BaseSharkeyProductInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyBleCommInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.CodePairCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.NoDisplayPairCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.mvp.biz.IScanBiz;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.device.req.CheckDeviceValidityReq;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.unionpay.adapter.sharkeyapp.ExtUpScanFilterImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title : ScanBiz
 * </p>
 * 
 */
public class ScanBiz implements IScanBiz
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ScanBiz.class.getSimpleName());

	private ISharkeyDeviceModel sharkeyDeviceModel;
	private ISharkeyProductInfoModel sharkeyProductInfoModel;
	private IDeviceDb deviceDb;
	private BLEScan bleScan;
	
	public ScanBiz()
	{
		sharkeyDeviceModel = new SharkeyDeviceModel();
		sharkeyProductInfoModel = new SharkeyProductInfoModel();
		// deviceDb is assigned before the scanner is built because getExceptMac, called while
		// building it, reads from it. Reversing these lines would throw a NullPointerException.
		deviceDb = new DeviceDbImpl();
		
		bleScan = new BLEScan(getSupportScanRecords(), getExceptMac(), null);
		bleScan.setExternalFilter(new ExtUpScanFilterImpl());
	}

	@Override
	public boolean startScan() {
		return bleScan.scanLeDevice();
	}

	@Override
	public boolean isScanning() {
		return bleScan.isScanning();
	}

	@Override
	public Map<String, Integer> getSupportScanRecords() {
		Map<String, Integer> records = new HashMap<String, Integer>();
		List<SharkeyBleCommInfo> bleCommInfos = SharkeyBleCommInfo.getSupport();
		// Keys are broadcast strings and values are device types. If two entries share a broadcast
		// string, the later one in the getSupport list wins.
		for (SharkeyBleCommInfo bleCommInfo : bleCommInfos) {
			records.put(bleCommInfo.getBroadcastInfo(), bleCommInfo.getType());
		}
		return records;
	}

	@Override
	public List<String> getExceptMac()
	{
		List<String> macFilter = new ArrayList<String>();
		List<Device> devList = deviceDb.findAll();
		// An empty or null device table yields an empty list, so this method never returns null.
		if (devList == null || devList.isEmpty()) {
			return macFilter;
		}
		
		for (Device device : devList) {
			macFilter.add(device.getAddress());
		}
		return macFilter;
	}

	@Override
	public List<SharkeyDevice> getExceptUp()
	{
		List<SharkeyDevice> maxExceptList = new ArrayList<SharkeyDevice>();
		
		List<Device> devList = deviceDb.findAll();
		// Unlike getExceptMac, an empty table returns null here. When rows exist but none match,
		// the result is an empty list.
		if (devList == null || devList.isEmpty()) {
			return null;
		}
		
		for (Device device : devList) {
			SharkeyDevice sharkeyDevice = SharkeyDeviceModel.initSharkeyDevFromDb(device);
			// Keeps only devices that SharkeyDeviceModel can rebuild, that are Up devices, and
			// whose stored address BlUtils.isBlankOrFF accepts.
			if(sharkeyDevice != null && sharkeyDevice.isUpDevice() && BlUtils.isBlankOrFF(device.getAddress())) {
				maxExceptList.add(sharkeyDevice);
			}
		}
		
		return maxExceptList;
	}

	@Override
	public Bitmap findBitmapByType(BaseSharkeyProductInfo sharkeyProductInfo) {
		return sharkeyProductInfoModel.findSmallBitmap(sharkeyProductInfo);
	}

	@Override
	public void setScanResListener(IScanResListener scanResListener)
	{
		this.bleScan.setScanResListener(scanResListener);
	}

	@Override
	public void stopScan() {
		bleScan.stopScanLeDevice();
	}

	@Override
	public void connDev(SharkeyDevice sharkeyDevice) {
		sharkeyDeviceModel.connecSharkeyDevice(sharkeyDevice);
	}

	@Override
	public PairCmdResp sendClickPairCmd()
	{
		
		NoDisplayPairCmd noDispPairCmd = new NoDisplayPairCmd();
		// Sends the pairing command that needs no code entry and returns its reply as received.
		PairCmdResp pairCmdResp = noDispPairCmd.sendSync();
		return pairCmdResp;
	}
	
	@Override
	public void disConnDev()
	{
		// A device that is already paired stays connected; only an unpaired one is disconnected.
		if (SharkeyDeviceModel.getSharkeyDevice() != null && !SharkeyDeviceModel.getSharkeyDevice().isPaired()) {
			SharkeyDeviceModel.disconnect();
		}
	}

	@Override
	public boolean setBleSucc()
	{
		// Every path returns true, including the null device and unknown safe mode cases, which
		// are only logged.
		SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
		if (sharkeyDevice != null) {
			// The paired flag is set before branching, so it holds even for a device with an
			// unknown safe mode.
			sharkeyDevice.setPaired(true);
			// Up devices skip setPairSucc and instead post a connected status of 1 on the default
			// EventBus.
			if (sharkeyDevice.isUpDevice()) {
				ConnStatusEvent rxBLEStatusEvent = new ConnStatusEvent();
				// 1: connected
				rxBLEStatusEvent.setStatus(1);
				EventBus.getDefault().post(rxBLEStatusEvent);
				return true;
			}
			
			// 1: confirm on phone, 2: input code
			switch (sharkeyDevice.getSafeMode()) {
			case 1:
				this.sharkeyDeviceModel.setPairSucc();
				break;
			case 2:
				this.sharkeyDeviceModel.setPairSucc();
				break;
			default:
				LOGGER.error("UNknow safe mode!!");
			}
			return true;
		} else {
			LOGGER.warn("setBleSucc fail! for sharkeyDevice is null");
			return true;
		}
	}

	@Override
	public PairCmdResp sendCodePairCmd(CodePairCmd codePairCmd) {
		return codePairCmd.sendSync();
	}

	@Override
	public String bindToSer(SharkeyDevice sharkeyDevice) throws Throwable {
		return this.sharkeyDeviceModel.bindToSer(sharkeyDevice);
	}

	@Override
	public String checkDevice(SharkeyDevice sharkeyDevice) throws Throwable
	{
		// User id and token come from the UserModelImpl static getters, and the server-side type
		// and serial number come from the device.
		return CheckDeviceValidityReq.CheckDeviceValidity(UserModelImpl.getUserId(), UserModelImpl.getToken(), sharkeyDevice.getTypeSer(), sharkeyDevice.getSn());
	}


	@Override
	public void saveOrUp(SharkeyDevice sharkeyDevice)
	{
		this.sharkeyDeviceModel.saveOrUpBindInfo(sharkeyDevice);
	}
}
