/*
 * Moves a SedentaryBean to and from the local database.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.transferSerUtils.SedentaryBean;

public interface ISedentaryRemindBiz {
    SedentaryBean getDataFromDb(SedentaryBean sedentaryBean);
    void saveToDb(SedentaryBean sedentaryBean);
}
