/*
 * Reads and writes one boolean flag that records whether the guide finished.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 引导界面的业务接口
 */
public interface IGuideBiz {
    boolean getFinisedGuide();

    void saveFinisedGuide(boolean finisedGuide);
}
