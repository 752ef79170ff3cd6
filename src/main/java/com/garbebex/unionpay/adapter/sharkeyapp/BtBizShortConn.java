/*
 * Carries one Callable task for a short connection together with its start delay, longest wait,
 * owning device MAC and submit time; the constructor clamps negative timing values.
 */
package com.garbebex.unionpay.adapter.sharkeyapp;

import android.os.SystemClock;

import java.util.concurrent.Callable;

/***
 * 需要短连接处理的任务对象
 *
 */
public class BtBizShortConn {

    /***
     * 具体任务
     */
    private Callable<Boolean> btBizShortConn;

    /***
     * 延迟执行, 单位:ms;
     * delayExec == 0 即立即执行;
     */
    private int delayExec;

    /***
     * 任务执行最久等待时间
     */
    private int maxWaitTime;

    /***
     * 任务提交时间
     */
    public final long submitTime = SystemClock.elapsedRealtime();

    /***
     * 任务所属设备
     */
    private String devMac;

    /**
     * submitTime is taken from the monotonic boot clock when the object is created, so wall-clock
     * changes do not move it; devMac stays null until setDevMac.
     */
    public BtBizShortConn(Callable<Boolean> btBizShortConn, int delayExec, int maxWaitTime) {
        this.btBizShortConn = btBizShortConn;

        // delayExec == 0 即立即执行;
        if(delayExec < 0){
            this.delayExec = 0;
        }else {
            this.delayExec = delayExec;
        }

        // 任务执行最大等待时间
        if(maxWaitTime < 0){
            // Only negative values fall back to 10_000; zero is kept as given, as is a zero delay.
            this.maxWaitTime = 10_000;
        }else {
            this.maxWaitTime = maxWaitTime;
        }
    }

    public int getDelayExec() {
        return delayExec;
    }

    public Callable<Boolean> getBtBizShortConn() {
        return btBizShortConn;
    }

    public int getMaxWaitTime() {
        return maxWaitTime;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    @Override
    public String toString() {
        return "BtBizShortConn{" +
                "delayExec=" + delayExec +
                ", devMac='" + devMac + '\'' +
                ", maxWaitTime=" + maxWaitTime +
                ", submitTime=" + submitTime +
                '}';
    }
}
