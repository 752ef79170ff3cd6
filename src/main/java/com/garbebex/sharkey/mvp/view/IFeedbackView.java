/*
 * Contract for the feedback screen: toggle the send button, clear the input, and report success, a
 * system error or an expired token.
 */
package com.garbebex.sharkey.mvp.view;

public interface IFeedbackView {

    /**
     * Token 过期
     */
    public void showTokenFailDialog();


    /**
     * 设置发送按钮可点击
     *
     */
    public void setSendBtnEanble(boolean status);

    /**
     * 清空输入框
     */
    public void clearContent();

    /**
     * 反馈成功
     */
    public void showToastSendSuccess();

    /**
     * 系统错误
     */
    public void showToastSystemError();

}
