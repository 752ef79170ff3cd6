/*
 * Serves the device-management page: it lists bound devices from the device table, looks devices
 * up by MAC, loads their big picture, connects and disconnects, and passes bind, unbind and
 * server-upload calls to the device model. When listing, the live connected device object takes
 * the place of the stored row with the same address, so its current state is shown.
 */
package com.garbebex.sharkey.mvp.biz.device.impl;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.mvp.biz.device.IDeviceManageBiz;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * DeviceManage页面business实现类。
 */
public class DeviceManageBiz implements IDeviceManageBiz{

	private IDeviceDb deviceDb;
	private ISharkeyDeviceModel sharkeyDeviceModel;
	private ISharkeyProductInfoModel sharkeyProductInfoModel;
	public DeviceManageBiz () {
		deviceDb = new DeviceDbImpl();
		sharkeyDeviceModel = new SharkeyDeviceModel();
		sharkeyProductInfoModel = new SharkeyProductInfoModel();
	}
	@Override
	public boolean isSyncWithSer() {
		// Always reports the data as in sync with the server.
		return true;
	}

	@Override
	public List<SharkeyDevice> initBindDevListData() {
		//从数据库中查询已绑定的设备数据
		List<Device> devList = deviceDb.findAll();

		// No bound devices gives null, not an empty list.
		if (devList == null || devList.isEmpty()) {
			return null;
		
		}
		SharkeyDevice connDev = SharkeyDeviceModel.getSharkeyDevice();
		//如果当前连接上的设备有在展示的设备列表里面就替换一下。
		List<SharkeyDevice> resultDevList = new ArrayList<SharkeyDevice>();
		SharkeyDevice indDev = null;
		for (Device itemDev : devList) {
			//替换
			indDev = new SharkeyDevice();
			// Addresses match ignoring case, and the connected device object itself is added in
			// place of a rebuilt copy.
			if (connDev != null 
				&& StringUtils.equalsIgnoreCase(itemDev.getAddress(), connDev.getMac())) {
				resultDevList.add(connDev);
			} else {
				indDev.setMac(itemDev.getAddress());
				indDev.setName(itemDev.getName());
				// The stored kind is read as hexadecimal, so "1A" becomes 26; a kind that is not
				// hex throws NumberFormatException and stops the listing.
				indDev.setType(Integer.parseInt(itemDev.getKind(), 16));
				// Rows in the device table are the bound devices, so each rebuilt device is marked
				// paired.
				indDev.setPaired(true);
				indDev.setSn(itemDev.getSerial_number());
				resultDevList.add(indDev);
			}
			
		}
		return resultDevList;
	}
	
	@Override
	public SharkeyDevice findDevByMac(String mac) {
		SharkeyDevice virDev = sharkeyDeviceModel.findDevByMac(mac);
		return virDev;
	}

	@Override
	public Bitmap loadBigPic(SharkeyDevice dev) {
		return sharkeyProductInfoModel.findBigBitmap(dev);
	}

	@Override
	public void connDev(SharkeyDevice dev) {
		//建立连接。
		sharkeyDeviceModel.connecSharkeyDevice(dev);
	}

	@Override
	public void disconn() {
		//断开当前的连接
		SharkeyDeviceModel.disconnect();
	}

	/**
	 * 这个方法是上报当前设备信息到服务器。
	 */
	@Override
	public String upDevInfoToSer(SharkeyDevice dev) throws Throwable {
		return sharkeyDeviceModel.upDevJsonToSer(dev);
	}

	@Override
	public void saveOrUp(SharkeyDevice dev) {
		sharkeyDeviceModel.saveOrUpBindInfo(dev);
	}

	@Override
	public String unBindDev(SharkeyDevice dev) throws Throwable {
		return sharkeyDeviceModel.unbindToSer(dev);
		
	}
	
	public ISharkeyProductInfoModel getSharkeyProductInfoModel() {
		return sharkeyProductInfoModel;
	}
	
}
