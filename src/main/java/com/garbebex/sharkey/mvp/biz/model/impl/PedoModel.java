/*
 * Loads step data from a device and snapshots today's pedometer record before an OTA update.
 * loadPedoDataFromDev refuses to load near midnight; otherwise it picks a loader by the device's
 * motion type and returns that loader's code. setOtaFlag finds the device by MAC and today's
 * Pedometer row by serial number. It copies the walk and run steps and times into the before-OTA
 * fields, sets the flag to 1 and saves the row.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.db.interf.IPedometerDb;
import com.garbebex.sharkey.mvp.biz.model.IPedoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.ILoadSharkeyPedo;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.LoadSharkeyPedoCal;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.LoadSharkeyPedoRunWalk;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.LoadSharkeyPedoTotal;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkey.utils.SharkeyRuntimeException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PedoModel implements IPedoModel {
	private static final Logger LOGGER = LoggerFactory.getLogger(PedoModel.class.getSimpleName());
	private IPedometerDb pedometerDb;
	private IDeviceDb deviceDb;

	public PedoModel() {
		pedometerDb = new PedometerDbImpl();
		deviceDb = new DeviceDbImpl();
	}

	/**
	 * 根据设备工作模型选择加载实现
	 * @param device 需加载计步数据的设备
	 * @return 计步数据实现
	 */
	private static ILoadSharkeyPedo getLoadSharkeyPedo(SharkeyDevice device) {
		LOGGER.debug("getLoadSharkeyPedo");
		// Motion types 1, 2 and 3 select the three loaders; any other value throws
		// SharkeyRuntimeException, which loadPedoDataFromDev does not catch.
		if (device.getMotionType() == 1) {
			return new LoadSharkeyPedoRunWalk();
		} else if (device.getMotionType() == 2) {
			return new LoadSharkeyPedoTotal();
		} else if (device.getMotionType() == 3) {
			return new LoadSharkeyPedoCal();
		} else {
			throw new SharkeyRuntimeException("error MotionType of SharkeyDevice!");
		}
	}

	/**
	 * 从设备加载计步数据
	 * @param dev 蓝牙设备信息
	 * @return 错误码
	 */
	public static int loadPedoDataFromDev(SharkeyDevice dev) {
		LOGGER.debug("loadPedoDataFromDev: 取设备中的原始数据");
		Date date = new Date();
		// Calendar.getInstance uses the default time zone and locale, so the hour and minute are
		// local wall-clock time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// Returns 1 for 00:00 and 00:01 and for 23:58 and 23:59; at 00:02 or 23:57 the load goes
		// ahead.
		if (0 == hour && minute < 2) {
			// 在0时0分之后的两分钟内不进行计步数据的加载
			LOGGER.warn("not more than 2 minutes after new day, cannot load pedo!");
			return 1;
		} else if (23 == hour && minute > 57) {
			// 在23:57分之后不进行计步数据的加载
			LOGGER.warn("less than 2 minutes for new day, cannot load pedo!");
			return 1;
		} else {
			LOGGER.debug("load pedo start...");
			ILoadSharkeyPedo loadSharkeyPedo = getLoadSharkeyPedo(dev);
			return loadSharkeyPedo.loadPedoData();
		}
	}

	@Override
	public void setOtaFlag(String devMacCurr) {
		try {
			Device device = deviceDb.findByMac(devMacCurr);
			// An unknown MAC, or no record for today, returns without touching storage.
			if (null == device) {
				return;
			}

			String devId = device.getSerial_number();
			// Today's row is looked up by the device serial number and the millisecond value of
			// the Date that DateCalcUtils.getDayTimeMills derives from now.
			Pedometer nowPedo = pedometerDb.findByDevIdAndTime(
					devId, DateCalcUtils.getDayTimeMills(new Date()).getTime());
			if (null == nowPedo) {
				return;
			}
			nowPedo.setWalkStepsBeforeOta(nowPedo.getWalkSteps());
			nowPedo.setWalkTimeBeforeOta(nowPedo.getTimeWalk());
			nowPedo.setRunStepsBeforeOta(nowPedo.getRunSteps());
			nowPedo.setRunTimeBeforeOta(nowPedo.getTimeRun());
			nowPedo.setOtaFlag(1);
			pedometerDb.saveOrUp(nowPedo);
		} catch (Throwable e) {
			LOGGER.error("setOtaFlag exp!", e);
		}
	}

	@Override
	public List<StepBase> getPedoByWeek(Date date) {
		return null;
	}

	@Override
	public StepBase getPedoCurr(Date date) {
		return null;
	}

	@Override
	public StepBase getPedoForegoing(StepBase stepBase) {
		return null;
	}

	@Override
	public StepBase getPedoBehind(StepBase stepBase) {
		return null;
	}

	@Override
	public boolean haveMorePedoData(Date date) {
		return false;
	}

	@Override
	public int calcPercent(StepBase stepBase) {
		return 0;
	}

}
