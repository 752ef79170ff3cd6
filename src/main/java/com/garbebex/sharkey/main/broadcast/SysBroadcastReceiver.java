/*
 * Converts system broadcasts into app EventBus events. getIntentFilter registers Bluetooth adapter
 * state, bond state, time, time zone, date, locale, download-complete and connectivity actions,
 * and onReceive checks the action in turn. Bluetooth fully on or off posts BleOpenEvent or
 * BleCloseEvent. Time, time-zone and date changes post TimeChangedEvent, and a locale change posts
 * ChangeLangueEvent. A connectivity change posts NetworkChangedEvent, NetworkChangeSyncDataEvent,
 * SyncPedoDataEvent and UploadSleepDataEvent. Bond-state and download-complete broadcasts are only
 * logged.
 */
package com.garbebex.sharkey.main.broadcast;

import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;
import com.garbebex.sharkey.eventbus.ble.BleOpenEvent;
import com.garbebex.sharkey.eventbus.syncData.NetworkChangeSyncDataEvent;
import com.garbebex.sharkey.eventbus.syncData.SyncPedoDataEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadSleepDataEvent;
import com.garbebex.sharkey.eventbus.system.ChangeLangueEvent;
import com.garbebex.sharkey.eventbus.system.NetworkChangedEvent;
import com.garbebex.sharkey.eventbus.system.TimeChangedEvent;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统广播获取器
 *
 */
public class SysBroadcastReceiver extends BroadcastReceiver{

	private static final Logger LOGGER = LoggerFactory.getLogger(SysBroadcastReceiver.class.getSimpleName());

	/**
	 * A dynamically registered receiver only sees actions listed here, so an action that onReceive
	 * handles but that is missing from this filter is never delivered.
	 */
	public IntentFilter getIntentFilter(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        //语言改变
		intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        //网络连接 变化广播
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		return intentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
		    LOGGER.info("Bluetooth STATE CHANGED!");
		    Bundle bundle = intent.getExtras();
            // Only STATE_OFF and STATE_ON post events; the transitional TURNING_ON and TURNING_OFF
            // states fall through with just the log line.
            int state  = bundle.getInt(BluetoothAdapter.EXTRA_STATE);
            if (state == BluetoothAdapter.STATE_OFF) {
                LOGGER.info("Bluetooth closed!");
                EventBus.getDefault().post(new BleCloseEvent());
            } else if (state == BluetoothAdapter.STATE_ON) {
                EventBus.getDefault().post(new BleOpenEvent());
                LOGGER.info("Bluetooth opened!");
            }
        }else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
		    LOGGER.info("Bluetooth BOND STATE CHANGED!");
        }else if(Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)){
		   LOGGER.info("Time change!");
           EventBus.getDefault().post(new TimeChangedEvent());

        }else if(Intent.ACTION_LOCALE_CHANGED.equals(action)){
		    LOGGER.info("lang change!");
            EventBus.getDefault().post(new ChangeLangueEvent());
        }else if(Intent.ACTION_DATE_CHANGED.equals(action)){
            LOGGER.info("date change!");
            EventBus.getDefault().post(new TimeChangedEvent());
        }else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            LOGGER.info("network change!");
            // All four events are posted in this order on every connectivity change, whether the
            // network came up or went down, because the receiver does not inspect the new state.
            EventBus.getDefault().post(new NetworkChangedEvent());
            EventBus.getDefault().post(new NetworkChangeSyncDataEvent());
            EventBus.getDefault().post(new SyncPedoDataEvent());
            EventBus.getDefault().post(new UploadSleepDataEvent());

        }else if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
            LOGGER.info("DownloadManager download over!");
        }
	}
}
