/*
 * Holds the step totals that SportChartPresenter.calcAvg produces for one loaded week: summed
 * steps, calories and distance, plus the per-day step average. Distance is stored as a string
 * already rounded to one decimal.
 */
package com.garbebex.sharkey.mvp.presenter.sport;

/**
 * 计步详情周平均数据对象。
 */
public class PedoWeekAvgVO {

    int totalKCal;
    String totalKm;
    int totalNum;
    int avgNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getAvgNum() {
        return avgNum;
    }

    public void setAvgNum(int avgNum) {
        this.avgNum = avgNum;
    }

    public int getTotalKCal() {
        return totalKCal;
    }

    public void setTotalKCal(int totalKCal) {
        this.totalKCal = totalKCal;
    }

    public String getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(String totalKm) {
        this.totalKm = totalKm;
    }
}
