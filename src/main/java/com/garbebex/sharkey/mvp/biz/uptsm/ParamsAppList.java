/*
 * Input to IUpTsmFunc.getAppList, carrying the status values for the query.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

/**
 * 应用列表查询参数
 */
public class ParamsAppList {

    public String[] mStatus;
}
