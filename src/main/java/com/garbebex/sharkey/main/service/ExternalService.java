/*
 * Bound service that gives each client package one binder and hands the same binder back on later
 * binds. The client name comes from the bind intent, and the service keeps a list of records
 * pairing each name with its AidlInterfacePro. manageBinder looks a name up with queryISHasBind,
 * then either creates and records a new binder on the first bind or returns the stored one
 * afterwards.
 */
package com.garbebex.sharkey.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garbebex.sharkey.aidl.AidlCallBackInfo;
import com.garbebex.sharkey.aidl.AidlInterfacePro;
import com.garbebex.sharkey.aidl.ServerAIDL;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalService extends Service {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(ExternalService.class.getSimpleName());

	/**
	 * Records are added only by manageBinder when no record has the same client name, so each name
	 * appears at most once.
	 */
	private List<AidlCallBackInfo> aidlCallBackInfoList = new ArrayList<AidlCallBackInfo>();

	@Override
	public IBinder onBind(Intent intent) {
		String bindPacName = getBindPacName(intent);
		LOGGER.debug("onBind, return binder for packageName: {}", bindPacName);
		return manageBinder(bindPacName, intent.getAction());
	}

	/**
	 * Takes the packageName extra, falls back to pluginName when that is null or empty, and uses
	 * "trafficlib" when the result is still null; an empty pluginName is returned as is.
	 */
	private String getBindPacName(Intent intent) {
		String bindPackageName = intent.getStringExtra("packageName");
		if(null == bindPackageName || 0 == bindPackageName.length()){
			bindPackageName = intent.getStringExtra("pluginName");
		}

		LOGGER.info("onBind,packageName: {}", bindPackageName);

		if (null == bindPackageName) {
			return "trafficlib";
		} else {
			return bindPackageName;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LOGGER.info("service onUnbind");
        // Returning true makes the system call onRebind when clients bind again after all of them
        // have unbound.
        return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		String bindPacName = getBindPacName(intent);
		LOGGER.debug("onRebind, intent.getAction():{}, packageName:{}", intent.getAction(), bindPacName);
	}

	private ServerAIDL.Stub manageBinder(String packageName,
			String intentAction) {
		LOGGER.debug("clientPackageName: {}", packageName);

		boolean shouldBind;
		shouldBind = queryISHasBind(packageName);

		if (shouldBind) {
			ServerAIDL.Stub oldBinder = null;
			// Walks the list to fetch the stored binder; the loop keeps the last match, which is
			// the only one given how records are added.
			for (int i = 0; i < aidlCallBackInfoList.size(); i++) {
				if (aidlCallBackInfoList.get(i).getClientPackageName() != null
						&& aidlCallBackInfoList.get(i).getClientPackageName()
								.equals(packageName)) {
					LOGGER.info("总共有:{}个客户端对象，当前i：{}",aidlCallBackInfoList.size(), i);
					oldBinder = aidlCallBackInfoList.get(i)
							.getAidlInterfacePro();
				}
			}
			LOGGER.error("****AidlInterfacePro****:"+oldBinder.hashCode());
			return oldBinder;
		} else {
			// 生成Binder
			AidlInterfacePro binder = new AidlInterfacePro(null, this, null, 0, packageName);
			LOGGER.debug("action(): {},packageName: {}", intentAction,  packageName);
			AidlCallBackInfo aidlCallBackInfo = new AidlCallBackInfo();
			aidlCallBackInfo.setAidlInterfacePro(binder);
			aidlCallBackInfo.setClientPackageName(packageName);
			aidlCallBackInfoList.add(aidlCallBackInfo);

            LOGGER.info("当前有" + aidlCallBackInfoList.size() + "个客户端来绑定");
            LOGGER.error("++++AidlInterfacePro++++:"+binder.hashCode());
			return binder;
		}

	}

	/**
	 * True when any record's client name equals clientPackageName; records with a null name are
	 * skipped.
	 */
	private boolean queryISHasBind(String clientPackageName) {
		boolean searched = false;
		for (int i = 0; i < aidlCallBackInfoList.size(); i++) {
			if (aidlCallBackInfoList.get(i).getClientPackageName() != null
					&& aidlCallBackInfoList.get(i).getClientPackageName()
							.equals(clientPackageName)) {
				LOGGER.debug("queryISHasBind，已经有这个对象了," + "packageName:{}\n,"
						+ "callBackLists.get(i).clientPackageName:{}",
						clientPackageName, aidlCallBackInfoList.get(i)
								.getClientPackageName());
				searched = true;
			}
		}
		return searched;
	}
}
