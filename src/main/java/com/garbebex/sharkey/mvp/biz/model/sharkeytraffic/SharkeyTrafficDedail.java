/*
 * A mutable record of one funCode's request count, response count and byte count, stamped with the
 * time of its latest update.
 */
package com.garbebex.sharkey.mvp.biz.model.sharkeytraffic;

import java.util.Date;

/**
 * Callers use it both as a single-event delta and as the running per-funCode total that
 * SharkeyTraffic merges deltas into.
 */
public class SharkeyTrafficDedail {
    /**
     * 当日请求次数
     */
    private int numReq;
    /**
     * 当日相应次数
     */
    private int numResp;
    /**
     * 当日字节数
     */
    private long trafficByte;
    /**
     * 开始计数时间
     */
    private Date currDate;
    
	public int getNumReq() {
		return numReq;
	}
	
	public void setNumReq(int numReq) {
		this.numReq = numReq;
	}
	
	public int getNumResp() {
		return numResp;
	}
	
	public void setNumResp(int numResp) {
		this.numResp = numResp;
	}
	
	public long getTrafficByte() {
		return trafficByte;
	}

	public void setTrafficByte(long trafficByte) {
		this.trafficByte = trafficByte;
	}

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}
}
