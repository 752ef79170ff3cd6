/*
 * Chooses one status for the main screen's status view, checking network first, then whether
 * Bluetooth is enabled, then the device connection state. Only the first failing check is shown.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.bluetooth.BluetoothAdapter;

import com.garbebex.sharkey.main.custom.view.statusView.Status;
import com.garbebex.sharkey.mvp.biz.IMainBottomBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.view.IMainBottomView;
import com.garbebex.sharkey.utils.NetworkUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainStatusViewPresenter extends AbsPresenter {

	private IMainBottomBiz mainBiz;
	private IMainBottomView mainView;
	/**
	 * Null when the device has no Bluetooth adapter; initCheckStatus then skips the Bluetooth
	 * check.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	private static final Logger LOGGER = LoggerFactory.getLogger(MainStatusViewPresenter.class.getSimpleName());
	
	public MainStatusViewPresenter(IMainBottomBiz mainBiz, IMainBottomView mainView) {
		super();
		this.mainBiz = mainBiz;
		this.mainView = mainView;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void initCheckStatus(){
		mainView.setStatusVisiable();
		if(!NetworkUtils.isNetworkAvailable()){
			mainView.setStatus(Status.NETWORK_ERROR);
		}else{
			//判断蓝牙是否开启
			if(mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()){
				mainView.setStatus(Status.BLE_CLOSE);
			}else{
				// A state of 0 shows disconnected and 2 shows connecting; any other value leaves
				// the status that was set before unchanged.
				if(0 == SharkeyDeviceModel.getSharkeyConnState()){
					//判断设备连接状态
					mainView.setStatus(Status.DEVICE_DISCONNECT);
				}else if(2 == SharkeyDeviceModel.getSharkeyConnState()){
					mainView.setStatus(Status.DEVICE_CONNECTING);
				}
			}
		}
	}
	
	/**
	 * Needs a device with a Bluetooth adapter, because mBluetoothAdapter is null otherwise.
	 */
	public void setBluetoothEnable(){
		mBluetoothAdapter.enable();		
	}
}
