/*
 * Performs the over-limit upload for the current day's tally as a RunOnceUtil task. It snapshots
 * the report, flag and date under the same monitor that setSharkeyTraffic uses, then uploads only
 * if the flag is unset. On success it marks the flag for the snapshot's day.
 */
package com.garbebex.sharkey.mvp.biz.model.sharkeytraffic;

import com.garbebex.sharkey.utils.RunOnceUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpWarnTask implements RunOnceUtil.RunTask {
	private final static Logger LOGGER = LoggerFactory.getLogger(UpWarnTask.class.getSimpleName());

	private SharkeyTraffic sharkeyTraffic;

	@Override
	public int runOneTime() {
		LOGGER.info("UpWarnTask to ser!");
		// 生成上传数据
		String trafficWarnInfo;
		// 是否上报
		boolean isUped;
		Date originDate;

		// 与setSharkeyTraffic同步读取
		synchronized (LOGGER) {
			// The snapshot is taken together with the flag and a copied date, so the same day is
			// checked that the report describes.
			trafficWarnInfo = new String(SharkeyTrafficManager.genTrafficWarnInfo(sharkeyTraffic));
			isUped = sharkeyTraffic.isUpWarnToSer();
			originDate = new Date(sharkeyTraffic.getCurrDate().getTime());
		}
		// 已经知晓当日达到最大流量
		if (isUped) {
			return 0;
		}

		// 上传数据至server
		if (SharkeyTrafficManager.upTrafficWarnInfoToSer(trafficWarnInfo)) {
			// updateUpWarnToSer ignores this if the tally has moved to another day since the
			// snapshot.
			sharkeyTraffic.updateUpWarnToSer(true, originDate);
		}

		return 0;
	}

	public SharkeyTraffic getSharkeyTraffic() {
		return sharkeyTraffic;
	}

	public void setSharkeyTraffic(SharkeyTraffic sharkeyTraffic) {
		synchronized (LOGGER) {
			this.sharkeyTraffic = sharkeyTraffic;
		}
	}

	@Override
	public String runTag() {
		return "upTrafficWarnToSer";
	}
}
