/*
 * Keeps one process-wide daily traffic tally: a total byte count, per-funCode request and response
 * details, and a flag saying whether the over-limit warning was reported. The single instance
 * loads its state through the inner memento when it is built. Each addOrUpTrafficDedailsInfo or
 * updateUpWarnToSer call copies the fields into the memento and writes them to TrafficConf.
 * Writers share upTrafficLock; clear resets the day without saving, so the reset reaches storage
 * only at the next add or flag update.
 */
package com.garbebex.sharkey.mvp.biz.model.sharkeytraffic;

import com.garbebex.sharkey.confmanager.bean.TrafficConf;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @说明 sharkey流量
 * 
 */
public class SharkeyTraffic {
	/**
	 * Besides logging, this logger is the monitor for the lazy creation in getIns.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyTraffic.class.getSimpleName());

	/**
	 * Guards clear, addOrUpTrafficDedailsInfo and updateUpWarnToSer so the total, the map, the
	 * date and the flag change together.
	 */
	private final Object upTrafficLock = new Object();

	// 存储
	private SharkeyTrafficMemento sharkeyTrafficMemento;
	/**
	 * 开始计数时间
	 */
	private Date currDate = new Date();
	/**
	 * 当日所有流量
	 */
	private long allTrafficByte;
	/**
	 * 当日各类型流量
	 */
	private Map<String, SharkeyTrafficDedail> trafficDedailsInfo = new HashMap<String, SharkeyTrafficDedail>();
	/**
	 * 是否已经上报至server
	 */
	private boolean upWarnToSer;
	
	private static SharkeyTraffic instance;

	/**
	 * Private so getIns is the only way in; the constructor pulls the persisted day state before
	 * any caller sees the instance.
	 */
	private SharkeyTraffic() {
		init();
	}
	
	/**
	 * Checks for null before and after taking the LOGGER monitor, so only the first caller pays
	 * for the lock.
	 */
	public static SharkeyTraffic getIns() {
		if (instance == null) {
			synchronized (LOGGER) {
				if (instance == null) {
					instance = new SharkeyTraffic();
					return instance;
				}
			}
		}
		return instance;
	}

	/**
	 * The memento starts from the field defaults, including a copy of the empty map. backFromFile
	 * overwrites only the date, total and flag, so after startup the per-funCode map is that empty
	 * copy.
	 */
	private void init() {
		sharkeyTrafficMemento = new SharkeyTrafficMemento(currDate, allTrafficByte, trafficDedailsInfo, upWarnToSer);
		sharkeyTrafficMemento = sharkeyTrafficMemento.backFromFile();
		this.currDate = sharkeyTrafficMemento.currDate;
		this.allTrafficByte = sharkeyTrafficMemento.allTrafficByte;
		this.trafficDedailsInfo = sharkeyTrafficMemento.trafficDedailsInfo;
		this.upWarnToSer = sharkeyTrafficMemento.upWarnToSer;
	}

	/**
	 * Starts a new day at the current time with zero bytes and an empty map. A new map replaces
	 * the old one, so a map reference taken earlier keeps the previous day's entries.
	 */
	public void clear() {
		synchronized (upTrafficLock) {
			this.upWarnToSer = false;
			this.currDate = new Date();
			this.allTrafficByte = 0;
			this.trafficDedailsInfo = new HashMap<String, SharkeyTrafficDedail>();
		}
	}

	public long getAllTrafficByte() {
		return allTrafficByte;
	}

	public Map<String, SharkeyTrafficDedail> getTrafficDedailsInfo() {
		return trafficDedailsInfo;
	}

	/**
	 * Adds the detail's bytes to the total and takes its date as the day date. For a known funCode
	 * the counts are summed into the stored entry. For example, a stored 300-byte request plus a
	 * 1200-byte response gives 1 request, 1 response and 1500 bytes. For a new funCode the passed
	 * object itself is stored, and later merges change it.
	 */
	public SharkeyTraffic addOrUpTrafficDedailsInfo(String funCode, SharkeyTrafficDedail sharkeyTrafficDedail) {
		synchronized (upTrafficLock) {
			allTrafficByte = allTrafficByte + sharkeyTrafficDedail.getTrafficByte();
			currDate = sharkeyTrafficDedail.getCurrDate();
	
			if (trafficDedailsInfo.containsKey(funCode)) {
				SharkeyTrafficDedail tmpInfo = trafficDedailsInfo.get(funCode);
				tmpInfo.setNumReq(tmpInfo.getNumReq() + sharkeyTrafficDedail.getNumReq());
				tmpInfo.setNumResp(tmpInfo.getNumResp() + sharkeyTrafficDedail.getNumResp());
				tmpInfo.setTrafficByte(tmpInfo.getTrafficByte() + sharkeyTrafficDedail.getTrafficByte());
				tmpInfo.setCurrDate(sharkeyTrafficDedail.getCurrDate());
			} else {
				trafficDedailsInfo.put(funCode, sharkeyTrafficDedail);
			}
			save();
			return this;
		}
	}

	/**
	 * The flag is applied only if originDate falls on the same day as the current tally, so a
	 * report for a day that has since been cleared leaves the new day's flag alone.
	 */
	public void updateUpWarnToSer(boolean isUped, Date originDate) {
		synchronized (upTrafficLock) {
			if(DateUtils.isSameDay(currDate, originDate)) {
				this.upWarnToSer = isUped;
				save();
			}
		}
	}

	/**
	 * Pushes every field into the memento and then persists it; the memento gets its own copy of
	 * the map.
	 */
	private SharkeyTrafficMemento save() {
		sharkeyTrafficMemento.setCurrDate(currDate);
		sharkeyTrafficMemento.setAllTrafficByte(allTrafficByte);
		sharkeyTrafficMemento.setTrafficDedailsInfo(trafficDedailsInfo);
		sharkeyTrafficMemento.setUpWarnToSer(upWarnToSer);
		sharkeyTrafficMemento.restoreToFile();
		return sharkeyTrafficMemento;
	}

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}

	public boolean isUpWarnToSer() {
		return upWarnToSer;
	}

	/**
	 * Snapshot of the tally used to move state to and from TrafficConf.
	 */
	public class SharkeyTrafficMemento {
		private Date currDate;
		private long allTrafficByte;
		private Map<String, SharkeyTrafficDedail> trafficDedailsInfo;
		private boolean upWarnToSer;

		private SharkeyTrafficMemento(Date currDate, long allTrafficByte, Map<String, SharkeyTrafficDedail> trafficDedailsInfo, boolean upWarnToSer) {
			this.currDate = currDate;
			this.allTrafficByte = allTrafficByte;
			// Copies the map so later changes to the outer map do not alter the snapshot.
			this.trafficDedailsInfo = new HashMap<String, SharkeyTrafficDedail>(trafficDedailsInfo);
			this.setUpWarnToSer(upWarnToSer);
		}

		/**
		 * @方法说明:从手机中恢复
		 */
		private SharkeyTrafficMemento backFromFile() {
			// Reads the stored total, flag and date (kept as epoch milliseconds) into this memento
			// and returns it for chaining; the detail map is not read.
			TrafficConf trafficConf = new TrafficConf();
			trafficConf.get();
			allTrafficByte = trafficConf.getTraffic();
			upWarnToSer = trafficConf.isUpWarnToSer();
			currDate = new Date(trafficConf.getDateCurr());
			LOGGER.debug("Traffic form sp allTrafficByte:{}", allTrafficByte);
			return this;
		}

		/**
		 * @方法说明:存储到手机中
		 */
		private void restoreToFile() {
			// Writes only the date, total and flag; the detail map is not part of the stored
			// record.
			TrafficConf trafficConf = new TrafficConf();
			trafficConf.setDateCurr(currDate.getTime());
			trafficConf.setTraffic(allTrafficByte);
			trafficConf.setUpWarnToSer(upWarnToSer);
			trafficConf.save();
		}

		private void setAllTrafficByte(long allTrafficByte) {
			this.allTrafficByte = allTrafficByte;
		}

		private void setTrafficDedailsInfo(Map<String, SharkeyTrafficDedail> trafficDedailsInfo) {
			this.trafficDedailsInfo = new HashMap<String, SharkeyTrafficDedail>(trafficDedailsInfo);
		}

		private void setCurrDate(Date currDate) {
			this.currDate = currDate;
		}

		private void setUpWarnToSer(boolean upWarnToSer) {
			this.upWarnToSer = upWarnToSer;
		}
	}
}
