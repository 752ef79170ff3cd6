/*
 * Decides when daily traffic must be reported to the server. Each recorded detail first checks for
 * a day change, reporting the previous day if it reached MAX_TRAFFIC and then clearing it. After
 * the detail is added, the total is compared with the limit. The first time the total reaches the
 * limit on a day whose flag is unset, UpWarnTask is queued on threadExecutor through RunOnceUtil.
 * init must run first, because it creates the task that the warning path uses.
 */
package com.garbebex.sharkey.mvp.biz.model.sharkeytraffic;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.mvp.biz.gson.AppTrafficJsonBean;
import com.garbebex.sharkey.mvp.biz.model.bean.UserBean;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.network.bean.softParam.req.ExceptionInfoUploadReq;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.RunOnceUtil;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyTrafficManager extends AbsPresenter {
	private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyTrafficManager.class.getSimpleName());

	/**
	 * 10 × 1024 × 1024 = 10485760 bytes; a day counts as over the limit once its total is at least
	 * this.
	 */
	private static final long MAX_TRAFFIC = 10 * 1024 * 1024;

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private static final Object ADD_TRAFFIC_LOCK = new Object();

	private static UpWarnTask upWarnTask;

	private static RunOnceUtil runOnceUpWarnToSer;

	private SharkeyTrafficManager() {
	}

	/**
	 * Forces SharkeyTraffic to load its stored state and creates the shared task and its
	 * RunOnceUtil wrapper used by upWarnToSer.
	 */
	public static final void init() {
		new SharkeyTrafficManager();
		SharkeyTraffic.getIns();
		upWarnTask = new UpWarnTask();
		runOnceUpWarnToSer = new RunOnceUtil(upWarnTask);
	}

	/**
	 * @方法说明:添加流量至sharkeyTraffic
	 */
	public static final void addOrUpTrafficDedailsInfo(String funCode, SharkeyTrafficDedail sharkeyTrafficDedailResp) {
		// Serializes the day check, the clear and the add, so two callers cannot both see a new
		// day and report it twice.
		synchronized (ADD_TRAFFIC_LOCK) {
			SharkeyTraffic sharkeyTraffic = SharkeyTraffic.getIns();
			// 跨日时上报前一日流量并清零
			if (!DateUtils.isSameDay(sharkeyTraffic.getCurrDate(), sharkeyTrafficDedailResp.getCurrDate())) {
				// The previous day is reported before clear, because clear discards the total and
				// the map that the report is built from.
				upFinalTraffic(sharkeyTraffic);
				sharkeyTraffic.clear();
			}

			sharkeyTraffic = sharkeyTraffic.addOrUpTrafficDedailsInfo(funCode, sharkeyTrafficDedailResp);

			upTraffic(sharkeyTraffic);
		}
	}

	/**
	 * Once the day's flag is set, further traffic skips the limit check entirely.
	 */
	private static void upTraffic(SharkeyTraffic sharkeyTraffic) {
		// 已经知晓当日达到最大流量
		if (sharkeyTraffic.isUpWarnToSer()) {
			return;
		}

		if (MAX_TRAFFIC <= sharkeyTraffic.getAllTrafficByte()) {
			upWarnToSer(sharkeyTraffic);
		}
	}

	/**
	 * @方法说明:上传流量超警告数据至server
	 */
	private static void upWarnToSer(final SharkeyTraffic sharkeyTraffic) {
		// The shared task is pointed at the current tally before the run is queued off the calling
		// thread.
		upWarnTask.setSharkeyTraffic(sharkeyTraffic);
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				LOGGER.info("upWarnToSer to ser start...");
				runOnceUpWarnToSer.startRun();
			}
		});
	}

	/**
	 * Missing device or user values are sent as empty strings. Returns true only when the server
	 * result code is "0000"; any Throwable gives false.
	 */
	static boolean upTrafficWarnInfoToSer(String trafficInfo) {
		try {
			String sn = "";
			String productId = "";
			SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
			String userId = UserModelImpl.getUserId();
			if (sharkeyDevice != null) {
				sn = sharkeyDevice.getSn();
				productId = sharkeyDevice.getTypeSer();
			}
			if (StringUtils.isBlank(userId)) {
				userId = "";
			}

			LOGGER.error("upWarnOneTime");
			return StringUtils.equals(
					"0000",
					ExceptionInfoUploadReq.trafficExceptionUpload(productId, sn, userId, trafficInfo).getResultCode());
		} catch (Throwable throwable) {
		}
		return false;
	}

	/**
	 * The total is shifted right by 10 to get whole KB, for example 10485760 >> 10 = 10240.
	 */
	public static String genTrafficWarnInfo(SharkeyTraffic sharkeyTrafficSer) {
		return genMaxTrafficInfo(FastDateFormat.getInstance(DATE_PATTERN).format(sharkeyTrafficSer.getCurrDate()),
				String.valueOf(sharkeyTrafficSer.getAllTrafficByte() >> 10), sharkeyTrafficSer.getTrafficDedailsInfo());
	}

	/**
	 * Returns "" for a null or empty map. Otherwise it picks the funCode with strictly the most
	 * bytes; a tie keeps whichever entry the HashMap yields first, and if every entry has 0 bytes
	 * MaxType stays "". otherInfo then reads like "MaxType:X;the num:2;the traffic:1KB", where num
	 * is requests plus responses.
	 */
	private static String genMaxTrafficInfo(String errorDate, String useDataStream, Map<String, SharkeyTrafficDedail> trafficMap) {
		// 最大项目
		String maxTypeTmp = "";
		// 最大项目请求+响应次数
		int maxNumTmp = 0;
		SharkeyTrafficDedail sharkeyTrafficDedailTmp;
		long maxByteTmp = 0;
		long maxByteTmpKb = 0;

		if (trafficMap == null || trafficMap.isEmpty()) {
			return "";
		}

		Iterator<Entry<String, SharkeyTrafficDedail>> trafficIt = trafficMap.entrySet().iterator();
		while (trafficIt.hasNext()) {
			Entry<String, SharkeyTrafficDedail> trafficEntry = trafficIt.next();
			sharkeyTrafficDedailTmp = trafficEntry.getValue();
			// 获取流量最大项目
			if (maxByteTmp < sharkeyTrafficDedailTmp.getTrafficByte()) {
				maxByteTmp = sharkeyTrafficDedailTmp.getTrafficByte();
				maxTypeTmp = trafficEntry.getKey();
				maxNumTmp = sharkeyTrafficDedailTmp.getNumReq() + sharkeyTrafficDedailTmp.getNumResp();
				maxByteTmpKb = sharkeyTrafficDedailTmp.getTrafficByte() >> 10;
			}
		}

		AppTrafficJsonBean appTrafficJsonBean = new AppTrafficJsonBean();
		appTrafficJsonBean.setErrorDate(errorDate);
		appTrafficJsonBean.setUseDataStream(useDataStream);

		StringBuffer buffHelpInfo = new StringBuffer();
		UserBean user = UserModelImpl.getUser();
		if (user != null) {
			// helpInfo is "mobile;model;version" when a user exists, otherwise just
			// "model;version".
			buffHelpInfo.append(user.getMobile()).append(";");
		}
		buffHelpInfo.append(CommonUtils.getMobileModel()).append(";").append(SharkeyApplication.getVersion());

		appTrafficJsonBean.setHelpInfo(buffHelpInfo.toString());

		StringBuffer buffOtherInfo = new StringBuffer();
		buffOtherInfo.append("MaxType:").append(maxTypeTmp).append(";");
		buffOtherInfo.append("the num:").append(maxNumTmp).append(";");
		buffOtherInfo.append("the traffic:").append(maxByteTmpKb).append("KB");
		appTrafficJsonBean.setOtherInfo(buffOtherInfo.toString());
		return new Gson().toJson(appTrafficJsonBean);
	}

	/**
	 * @方法说明:上报前一日超限流量信息
	 */
	private static void upFinalTraffic(final SharkeyTraffic sharkeyTrafficSer) {
		if (MAX_TRAFFIC <= sharkeyTrafficSer.getAllTrafficByte()) {
			// The JSON string is built on the caller's thread, before clear runs, and only the
			// upload is done in the background; the upload result is not used.
			final String warnInfoString = genTrafficWarnInfo(sharkeyTrafficSer);
			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					LOGGER.info("upFinalTraffic to ser");
					upTrafficWarnInfoToSer(warnInfoString);
				}
			});
		}
	}
}
