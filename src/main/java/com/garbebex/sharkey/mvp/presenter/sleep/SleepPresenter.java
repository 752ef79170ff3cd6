/*
 * Drives the paged daily sleep view. Records read from SleepBiz are prepended to the list owned by
 * the view, and each page position maps to one SleepBase. loadData fills in the title, arrows and
 * detail for one position, while loadMoreData downloads an earlier range on threadExecutor and
 * prepends it through postExeUiThread. chooseDate and selectdate exchange dates with the view's
 * date chooser. isHaveMore turns false once the server reports no more data, which then lets
 * loadData hide the left arrow.
 */
package com.garbebex.sharkey.mvp.presenter.sleep;

import android.graphics.Color;
import android.os.Bundle;

import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepDetailStr;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.ISleepView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepPresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(SleepPresenter.class.getSimpleName());
    private ISleepView iSleepView;
    private SleepBase currSleepBase;//当前睡眠对象
    private SleepBiz sleepBiz;
    /**
     * Starts true and is only ever set false, by loadMoreData on a worker thread when the server
     * returns 2; nothing in this class sets it back.
     */
    private Boolean isHaveMore = true;

    private Date mNowDate     = AppUtils.getFistDate();
    /**
     * Overwritten by init with SleepBiz's earliest date and by loadMoreData with the downloaded
     * start date; the current-time value lasts only until then.
     */
    private Date mBindDate    = new Date(); //手表的绑定日期
    /**
     * Starts as the same first date as mNowDate, until a shown page or a picked date replaces it.
     */
    private Date mSelectDate  = mNowDate;	//正在显示的页面对应的时间
    private Date currDate;//当前日期
    private Calendar mCalendarUil = Calendar.getInstance();
    private SimpleDateFormat mSimpleDateFormatdf = new SimpleDateFormat("yyyy-MM-dd");

    public SleepPresenter(SleepBiz sleepBiz, ISleepView sleepView) {
        this.sleepBiz = sleepBiz;
        this.iSleepView = sleepView;
    }

    /**
     * 初始化数据
     */
    public void init() {
        // init does its SleepBiz reads on the caller's thread; only the list change and the pie
        // refresh are posted.
        mBindDate  = sleepBiz.getEarliestDate();
        final List<SleepBase> sleepBaseList = sleepBiz.getAllData();
        if (sleepBaseList != null && !sleepBaseList.isEmpty()) {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    // Inserting at index 0 puts these records ahead of anything already in the
                    // view's list.
                    getSleepBaseInfo().addAll(0, sleepBaseList);
                    iSleepView.showPieInfo();
                }
            });
        } else {
            LOGGER.warn("No data in db， cannot show sleep info!");
            // With no stored records, a message dialog is shown in place of the pie.
            iSleepView.showMsgDialog(R.string.motion_step_info_not_data);
        }
    }

    /**
     * 获取视图中的睡眠数据列表
     */
    public List<SleepBase> getSleepBaseInfo() {
       // The presenter changes this list directly, so the view and the presenter share it;
       // positions passed to loadData and setSelectDate index into it.
       return  iSleepView.getDataList();
    }

    /**
     * 只加载本地的数据
     * @param adapterPosition
     */
    public int loadData(int adapterPosition) {
        LOGGER.info("loadData adapterPosition:" + adapterPosition);
        // adapterPosition must be inside the list, or get throws IndexOutOfBoundsException.
        SleepBase sleepBase = getSleepBaseInfo().get(adapterPosition);
        final Date time = sleepBase.getSleepDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(time);

        // Today and yesterday are compared with the device clock by calendar day; any other day
        // shows its yyyy-MM-dd date followed by the sleep label.
        if (DateUtils.isSameDay(time, new Date())) {//判断是否为当天日期，如果是，则设置标题上的日期文本为今天
            iSleepView.setSleepTitle(CommonUtils.getAppContext().getString(R.string.motion_sleep_navi_title_today));
        } else if (DateUtils.isSameDay(time, DateUtils.addDays(new Date(), -1))) {//判断是否为昨天日期，如果是，则设置标题上的日期文本为昨天
            iSleepView.setSleepTitle(CommonUtils.getAppContext().getString(R.string.motion_sleep_navi_title_yest));
        } else {
            iSleepView.setSleepTitle(date + CommonUtils.getAppContext().getString(R.string.sleep));
        }

        // The right arrow is hidden on the page for the same first date that mNowDate is set from.
        if (DateUtils.isSameDay(AppUtils.getFistDate(), time)) {//判断是否为当天日期
            iSleepView.hideRightArrow();
        } else {
            iSleepView.showRightArrow();
        }

        // The left arrow hides only when both conditions hold: this page is the earliest stored
        // day, and the server has already reported no more data.
        if (DateUtils.isSameDay(sleepBiz.getEarliestDate(), time) && !isHaveMore) {//判断是否为最早日期，且没有更多数据了
            iSleepView.hideLeftArrow();
        } else {
            iSleepView.showLeftArrow();
        }

        List<SleepDetailStr> sleepList = sleepBase.getSleepList();//获取当前页面睡眠数据list
        iSleepView.showSleepInfo(TimeTransferUtils.transferMinutes(sleepBase.getSleepDeepMin()),
                TimeTransferUtils.transferMinutes(sleepBase.getSleepLightMin()),
                sleepList);
        // Gives the percentage of a 12-hour span: a getSleepPercent of 360 gives 360 * 100 / 720 =
        // 50, and integer division drops any remainder.
        return sleepBase.getSleepPercent() * 100 / (12 * 60);

    }

    /**
     * 加载更多数据
     * @param date
     */
    public void loadMoreData(final Date date) {
        LOGGER.debug("sleepxxx showSleepInfoByDate:" + date.toString());
        iSleepView.showLoadingDialog();
        // The blocking download runs on threadExecutor, and each branch posts a dismissal of the
        // dialog shown just above.
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try { //  从服务器同步对应日期所在周的数据
                    // Only the first and last dates from getWeeks bound the request, and the first
                    // is also the start of the database read below.
                    List<Date> weeks = DateCalcUtils.getWeeks(date, new Date());
                    String startTime = TimeTransferUtils.transferStringFromDate(weeks.get(0), "yyyy-MM-dd");
                    String endTime = TimeTransferUtils.transferStringFromDate(weeks.get(weeks.size() - 1), "yyyy-MM-dd");

                    LOGGER.debug("sleepxxx 向服务器请求一周的数据，从" + startTime + "---到---" + endTime);
                    int result = sleepBiz.downloadSleepResultData(startTime, endTime);
                    if (result == 0) {// 下载成功
                        LOGGER.debug("sleepxxx 睡眠数据已经下载成功，而且已经存储到数据库中");
                        // 查看数据库，将最新获取的数据放到数据集中
                        final List<SleepBase> sleepBaseList = sleepBiz.getData(weeks.get(0), date);
                        SleepPresenter.this.currDate = date;
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                // Prepending shifts every existing position by
                                // sleepBaseList.size(), which is the same count handed to
                                // addPieInfo.
                                getSleepBaseInfo().addAll(0, sleepBaseList);
                                iSleepView.dissmissLoadingDialog();
                                mSelectDate  = date;
                                // mBindDate moves back to the downloaded start, so later
                                // chooseDate bundles and selectdate intervals are measured from
                                // it.
                                mBindDate = TimeTransferUtils.getDateFromDateString(startTime);
                                //设置已经更新，添加饼状图
                                iSleepView.addPieInfo(sleepBaseList.size());
                            }
                        });
                    } else if (2 == result) {// 当前没有更多的数据
                        LOGGER.debug("sleepxxx 无更多睡眠数据");
                        // This flag is written on the worker thread and read by loadData on the
                        // caller's thread.
                        isHaveMore = false; //无更多数据，将标志位设置为false，此后到数据库中没有数据，则不允许上一天
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                iSleepView.dissmissLoadingDialog();
                                iSleepView.hideLeftArrow();
                                iSleepView.showMsgDialog(R.string.motion_sleep_no_more_data);
                            }
                        });
                    } else {
                        // Other codes only log and close the dialog; the list, the dates and the
                        // flag stay unchanged.
                        LOGGER.error("sleepxxx 错误码" + result);
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                iSleepView.dissmissLoadingDialog();
                            }
                        });
                    }

                } catch (Throwable e) {
                    // Any Throwable ends the same way as an error code: it is logged and the
                    // dialog is closed.
                    e.printStackTrace();
                    LOGGER.error(e.toString());
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            iSleepView.dissmissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置当前查询的日期
     */
    public void setSelectDate(int adapterPosition) {
        // Records the page's date so that chooseDate opens the chooser on it.
        SleepBase sleepBase = getSleepBaseInfo().get(adapterPosition);
        mSelectDate = sleepBase.getSleepDate();
    }


    /**
     * 获取指定日期的睡眠数据
     * @return
     */
    public SleepBase getSleepResult(Date date){

        return sleepBiz.getSleepBaseFromDB(date);
    }

    /**
     * Dates are passed as yyyy-MM-dd strings under the binddate, nowdate and selectdate keys,
     * together with a circle colour parsed from a hex string.
     */
    public void chooseDate() {
        Bundle budle = new Bundle();
        budle.putString("binddate", mSimpleDateFormatdf.format(mBindDate));
        budle.putInt("circlecolor", Color.parseColor("#6834E3"));
        budle.putString("nowdate", mSimpleDateFormatdf.format(mNowDate));
        budle.putString("selectdate", mSimpleDateFormatdf.format(mSelectDate));
        iSleepView.chooseDate(budle);
    }


    public void selectdate(String dateStr) {
        LOGGER.info("select date is:" + dateStr);
        // A null string is logged and ignored, which leaves the selection unchanged.
        if (dateStr == null) {
            LOGGER.error("select date is null!");
            return;
        }
        try {
            // Spaces are stripped before parsing; a parse failure is caught below, before anything
            // else has changed.
            mSelectDate = mSimpleDateFormatdf.parse(dateStr.replace(" ", ""));
            AppUtils.getFistDate();
            // The day count from mBindDate is used as a list position, which relies on position 0
            // holding mBindDate's page and on one page per day. For example, a date three days
            // after mBindDate gives interval 3 and loadData(3).
            int interval = DateCalcUtils.daysBetween(mBindDate, mSelectDate);
            LOGGER.info("mBindDate:" + mBindDate + ",selectdate :" + dateStr +",interval:" + interval);
            iSleepView.addPieInfo(interval);
            loadData(interval);
        } catch (Exception e) {
            LOGGER.error("解析选择日期时出错" + e.toString());
            e.printStackTrace();
        }
    }
}
