/*
 * Contract for the sleep screen. It shows summary strings with SleepDetailStr rows, a title given
 * as text or an int id, left and right arrows, a date choice taking a Bundle, pie info, and
 * loading or message dialogs. getDataList returns its SleepBase list.
 */
package com.garbebex.sharkey.mvp.view;

import android.os.Bundle;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepDetailStr;

import java.util.List;

public interface ISleepView {
   void showSleepInfo(String sleepInfoStr,String sleepTimeStr,List<SleepDetailStr> sleepDetailLayoutList);
   void setSleepTitle(String sleepTitle);
   void setSleepTitle(int strId);
   void chooseDate(Bundle bundle);
   List<SleepBase> getDataList();
   void showRightArrow();
   void hideRightArrow();
   void showMsgDialog(int msgId);
   void dissmissLoadingDialog();
   void showLoadingDialog();
   void showPieInfo();
   void addPieInfo(int position);
   void showLeftArrow();
   void hideLeftArrow();
   void finishSelf();
}
