package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.mvp.biz.impl.MainDeviceInfoBiz;

/**
 * 描述:首页设备详细信息activity接口
 */

public interface IMainDeviceInfoView {
    /**
     *显示睡眠数据
     * @param deepSleepData
     * @param shallowSleepData
     * @param wakeUpTiems
     */
    public void setTvSleepData(String deepSleepData,String shallowSleepData,String wakeUpTiems);

    /**显示单按钮的dialog**/
    public void showSingleBtnDialog(int str);

    /**停止刷新图标**/
    public void stopPullRefresh();

    /**显示血氧信息**/
    public void showBloodOxygenInfo(BloodOxygen bloodOxygen);

    /**显示心率信息**/
    public void showHeartrateInfo(Heartrate heartrate);
    /**显示计步信息**/
    public void showPedo(MainDeviceInfoBiz.PedoMainVO pedoMainVO);

}
