package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.main.bean.CardViewBean;

import java.util.List;

/**
 * 描述:城市卡view接口
 */

public interface IMainCityView {
    /**转跳银行卡**/
    void toBank(int type,String id,int index);
    /**转跳银行卡**/
    void toBank(int type);
    /**转跳智云通**/
    void toZYT(String cardNo);
    /**转跳智云通**/
    void toZYT(String cityName,String cardNo,String cardImagePath);
    /**转跳交通卡**/
    void toTraffic(int position);
    /**转跳公交卡**/
    void toIssuingTrafficCard();
    /**转跳设备详细界面**/
    void toDeviceInfo();
    /**更新城市卡**/
    void updateCityView(List<CardViewBean> cityLists);
}
