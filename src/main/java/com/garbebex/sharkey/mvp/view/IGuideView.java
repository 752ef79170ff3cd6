package com.garbebex.sharkey.mvp.view;

/**
 * 描述:引导页接口
 */

public interface IGuideView {
    /**初始化界面**/
    void initGuideView();
    /**转跳账户activity**/
    void toAccountView();
}
