/*
 * Holds a card-type string tagged Input and a list of card application entries tagged Output.
 * curType starts as "01", the same value as the annotation's DefaultStr, whenever the no-argument
 * constructor is used. The list stays null until it is set.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;
import com.garbebex.sharkey.capinstallsdk.api.annotation.Output;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.CardApplicationListBean;

import java.util.List;

/**
 * 卡片列表查询
 */
public class CardsQueryBean {

    /**
     * 当前卡片类型
     */
    @Input(DefaultStr = "01")
    private String curType = "01";

    /**
     * 可用应用列表
     */
    @Output
    private List<CardApplicationListBean> cardApplicationList;

    public CardsQueryBean() {

    }

    /**
     * Overwrites the "01" default with whatever curType is given, null included, and keeps the
     * given list reference without copying it.
     */
    public CardsQueryBean(String curType, List<CardApplicationListBean> cardApplicationList) {
        this.curType = curType;
        this.cardApplicationList = cardApplicationList;
    }

    public List<CardApplicationListBean> getCardApplicationList() {
        return this.cardApplicationList;
    }

    public String getCurType() {
        return this.curType;
    }

    public void setCardApplicationList(List<CardApplicationListBean> cardApplicationList) {
        this.cardApplicationList = cardApplicationList;
    }

    public void setCurType(String curType) {
        this.curType = curType;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so entries appear as their class renders them.
        return "CardsQueryBean{" + "curType='" + curType + '\'' + ", cardApplicationList=" + cardApplicationList + '}';
    }
}
