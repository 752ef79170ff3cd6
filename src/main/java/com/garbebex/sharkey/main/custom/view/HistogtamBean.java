package com.garbebex.sharkey.main.custom.view;

/**
 * One day's bar in HistogtamView: its weight (steps or sleep hours) and colour.
 */
public class HistogtamBean {

    private float weightForDrawHis;
    private int color;

    public HistogtamBean(float weightForDrawHis, int color) {
        this.weightForDrawHis = weightForDrawHis;
        this.color = color;
    }

    public float getWeightForDrawHis() {
        return weightForDrawHis;
    }

    public int getColor() {
        return color;
    }
}
