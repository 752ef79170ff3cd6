package com.garbebex.sharkey.mvp.view;

/**
 * 描述:紧急呼叫接口
 */

public interface IEmergencyCallView {
    /**短信**/
    void setSMSContextText(String message);
    /**紧急呼叫开关**/
    void setEmergencyCallSwitch();
    /**设置电话**/
    void setCallNumberEt(String tel);
}
