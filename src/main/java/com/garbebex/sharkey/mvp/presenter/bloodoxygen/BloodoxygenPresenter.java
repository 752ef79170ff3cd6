/*
 * Drives a day-by-day blood oxygen screen. It asks the server for the earliest day with data,
 * reads one day's readings from the local database, and gives the view a pager list of one to
 * three pages plus summary text. preUpdateViewPager is the entry point for every change of day
 * (start-up, date picker, swipe). It sets the title and either rebuilds the pages from local data
 * through updateViewPager, or first downloads the whole Monday-to-Sunday week and then rebuilds.
 * The pages beside the shown day hold only a date, so swiping onto one loads that day and
 * re-centres the list. The earliest-date query and the week download run on threadExecutor and
 * post their page updates back through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter.bloodoxygen;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.BloodoxygenReqdateConf;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.impl.BloodOxygenDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.main.activity.bloodoxygen.BloodoxygenBean;
import com.garbebex.sharkey.mvp.biz.heartoxygen.HeartOxygenBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.bloodoxygen.IBloodoxygenView;
import com.garbebex.sharkey.network.bean.sport.req.QueryEarliestDateReq;
import com.garbebex.sharkey.network.bean.sport.resp.QueryEarliestDateResp;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkeyII.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BloodoxygenPresenter extends AbsPresenter {
    private final String TAG = BloodoxygenPresenter.class.getSimpleName();
    private static final Logger LOGGER = LoggerFactory.getLogger(BloodoxygenPresenter.class.getSimpleName());
    private IBloodoxygenView mBloodoxygenView;
    /**
     * Captured once when the presenter is created; every "today" test compares against this
     * instant, so it does not move forward if the screen stays open past midnight.
     */
    private Date mNowDate = new Date();
    /**
     * Stays at construction time until the server answers, so until then today counts as the
     * earliest day and no left page is offered for it.
     */
    private Date mBindDate = new Date();// 最早的血氧数据日期
    /**
     * Set in place by both update methods and replaced by selectdate; chooseDate sends it to the
     * picker as the current selection.
     */
    private Date mSelectDate = new Date();// 存储当前展示的数据的日期
    /**
     * Shared scratch calendar that each day and week calculation resets and moves; its state only
     * has meaning within a single call.
     */
    private Calendar mCalendarUil = Calendar.getInstance();

    private BloodOxygenDbImpl mBloodOxygenDbImpl = new BloodOxygenDbImpl();
    /**
     * Pages given to the pager, in left-to-right order; viewPagerSelect indexes into it, so it
     * must match what the view is showing.
     */
    private List<BloodoxygenBean> mListBloodDatas = new LinkedList<>();
    /**
     * Day-only format used for picker values, titles, week bounds and parsing picked dates.
     */
    private SimpleDateFormat mSimpleDateFormatdf = new SimpleDateFormat("yyyy-MM-dd");

    public BloodoxygenPresenter(IBloodoxygenView view) {
        this.mBloodoxygenView = view;
    }

    /**
     * ViewPager界面滑动回调函数
     */
    public void viewPagerSelect(final int position) {
        // The position is looked up right away, in the list the pager is showing, and the date is
        // loaded after the delay.
        final Date date = mListBloodDatas.get(position).getTimeTitle();
        // A placeholder page's date lies inside the neighbouring day, so loading it rebuilds the
        // list with that day in the middle.
        postExeUiThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                preUpdateViewPager(date);
            }
        }, 300);
    }

    /**
     * Shows today from local data at once, then reloads today when the earliest-date query
     * finishes, whether it succeeded or failed, so the arrows reflect the new mBindDate.
     */
    public void initData() {
        final SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // Without a bound device there is no serial number to query with, so nothing is loaded.
        if (sharkeyDevice == null) {
            return;
        }

        DeviceDbImpl od = new DeviceDbImpl();
        final String mbandid = sharkeyDevice.getSn();

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking server call; a null response or body throws and is handled by the
                    // catch below.
                    QueryEarliestDateResp resp = QueryEarliestDateReq.queryEarliestDate(
                            UserModelImpl.getUserId(), UserModelImpl.getToken(), "04",
                            sharkeyDevice.getSn(), sharkeyDevice.getTypeSer());
                    String resultCode = resp.getResultCode();
                    // On any other result code mBindDate keeps its current value.
                    if (resultCode.equals("0000")) {
                        String oxygenEarliestDate = resp.getBodyRes().getSportsMonitor()
                                .getOxygenEarliestDate();
                        LOGGER.debug("reqEarliestDate 请求成功" + oxygenEarliestDate);
                        mBindDate = TimeTransferUtils.getDateFromDateString(oxygenEarliestDate);
                    } else {
                        LOGGER.debug("reqEarliestDate 请求失败" + resultCode);
                    }
                    // Reload today so updateViewPager uses the new earliest day to decide whether
                    // a left page exists.
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            preUpdateViewPager(mNowDate);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    LOGGER.error("无法请求最早的血氧日期" + e.toString());
                    // A failed query still reloads today and then shows a prompt.
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            preUpdateViewPager(mNowDate);
                            mBloodoxygenView.showMsgDialog(R.string.account_prompt_info22);
                        }
                    });
                }
            }
        });

        Log.i(TAG, "bindTime" + mSimpleDateFormatdf.format(mBindDate));
        // Runs synchronously, before the query returns, so the page shows straight away.
        preUpdateViewPager(mNowDate);
    }

    /**
     * Passes the picker its allowed range (earliest day to today) and the current day as
     * yyyy-MM-dd strings, plus a fixed highlight colour.
     */
    public void chooseDate() {
        Bundle bundle = new Bundle();
        bundle.putString("binddate", mSimpleDateFormatdf.format(mBindDate));
        bundle.putInt("circlecolor", Color.parseColor("#FB972D"));
        bundle.putString("nowdate", mSimpleDateFormatdf.format(mNowDate));

        String strMSelectDate = mSimpleDateFormatdf.format(mSelectDate);

        bundle.putString("selectdate", strMSelectDate);
        mBloodoxygenView.chooseDate(bundle);
    }

    public void selectdate(String date) {
        if (null == date) {
            Log.e(TAG, "select date is null!");
            return;
        }
        // Spaces are removed before parsing, so text with spaces around the dashes still matches
        // yyyy-MM-dd.
        date = date.replace(" ", "");
        try {
            // A parse failure only logs and leaves the shown day unchanged.
            mSelectDate = mSimpleDateFormatdf.parse(date);
            preUpdateViewPager(mSelectDate);
        } catch (ParseException e) {
            Log.e(TAG, "解析选择日期时出错" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Callers show the loading dialog first; this dismisses it once the download finishes and the
     * pages are rebuilt from the database.
     */
    private void downloadBloodOxygen(final Date date) {
        // Without a network connection only a toast is shown; the download is still attempted and
        // its completion still dismisses the dialog.
        if (!NetworkUtils.isNetworkAvailable()) {
            mBloodoxygenView.showToast(CommonUtils.getAppContext().getString(
                    R.string.no_network_to_open));
        }

        // 计算所在周的周一到周日
        mCalendarUil.setTime(date);
        int index = mCalendarUil.get(Calendar.DAY_OF_WEEK);
        int offsenday;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. For Wednesday (4) the offset is 2-4=-2,
        // giving Monday, while Sunday steps back 6 days to the Monday before it.
        if (Calendar.SUNDAY == index) {
            offsenday = -6;
        } else {
            offsenday = 2 - index;
        }
        mCalendarUil.add(Calendar.DAY_OF_WEEK, offsenday);
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarUil.set(Calendar.MINUTE, 0);
        mCalendarUil.set(Calendar.SECOND, 0);
        // Only the day part is formatted, so the times set above do not reach the request.
        final String startDate = mSimpleDateFormatdf.format(mCalendarUil.getTime());
        // Monday plus 6 days is that week's Sunday.
        mCalendarUil.add(Calendar.DAY_OF_WEEK, 6);
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 23);
        mCalendarUil.set(Calendar.MINUTE, 59);
        mCalendarUil.set(Calendar.SECOND, 59);
        final String endDate = mSimpleDateFormatdf.format(mCalendarUil.getTime());
        Log.i(TAG, "startDate=" + startDate + ",endDate=" + endDate);

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                HeartOxygenBiz heartRateBiz = new HeartOxygenBiz();
                final boolean isGetData = heartRateBiz.downloadBloodOxygen(startDate, endDate);
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls updateViewPager rather than preUpdateViewPager, so a download that
                        // brings no data does not start another download.
                        updateViewPager(date);
                        mBloodoxygenView.dismisLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Both bounds are minutes since the epoch, despite the parameter names, and are passed to the
     * database query as decimal strings.
     */
    private BloodoxygenBean getDataOfDay(long nowSeconds, long afterSeconds) {
        BloodoxygenBean items = new BloodoxygenBean();
        Date date = new Date(nowSeconds * 1000 * 60);// 精确到60s
        items.setTimeTitle(date);
        List<BloodOxygen> dataList = mBloodOxygenDbImpl.reqBloodOxygenInfo(nowSeconds + "",
                afterSeconds + "");// 取出这一天所有血氧

        if (dataList != null && dataList.size() != 0) {
            Map<Float, Integer> map = new HashMap<>();
            for (int i = 0; i < dataList.size(); i++) {
                // Record times are also in minutes, so x is hours into the day: a reading 90
                // minutes after midnight gives x = 1.5.
                float x = ((float) (dataList.get(i).getTime() - nowSeconds)) / 60;
                int y = Integer.parseInt(dataList.get(i).getValue());
                // Readings at the same minute overwrite each other in the map. Subtracting the
                // replaced value keeps the sum equal to the total of the map values, which the
                // average later divides by the map size.
                Integer replaced = map.put(x, y);
                if (replaced != null) {
                    items.setSumValue(items.getSumValue() - replaced);
                }
                items.setSumValue(items.getSumValue() + y);
                // Max and min still count every reading, including ones later overwritten in the
                // map.
                items.setMaxValue(y > items.getMaxValue() ? y : items.getMaxValue());
                items.setMinValue(items.getMinValue() <= y ? items.getMinValue() : y);
                // A minimum of 0 is treated as not yet set, so the current reading becomes the
                // minimum.
                if (items.getMinValue() == 0) {
                    items.setMinValue(y);
                }
            }
            items.setmMapBloodoxygenDatas(map);

            SimpleDateFormat ft = new SimpleDateFormat("MM.dd HH:mm");
            // The last and second-to-last entries follow the order the database returns; their
            // minute timestamps are turned back into milliseconds for display.
            if (dataList.size() >= 2) {
                items.setTheLastOneTime(ft.format(new Date(dataList.get(dataList.size() - 1)
                        .getTime() * 60 * 1000)));
                items.setTheLastOneValue(dataList.get(dataList.size() - 1).getValue());
                items.setLastButOneTime(ft.format(new Date(dataList.get(dataList.size() - 2)
                        .getTime() * 60 * 1000)));
                items.setLastButOneValue(dataList.get(dataList.size() - 2).getValue());
            } else if (dataList.size() == 1) {
                items.setTheLastOneTime(ft.format(new Date(dataList.get(dataList.size() - 1)
                        .getTime() * 60 * 1000)));
                items.setTheLastOneValue(dataList.get(dataList.size() - 1).getValue());
                items.setLastButOneTime("--.-- --:--");
                items.setLastButOneValue("-- %");
            } else {
                items.setTheLastOneTime("--.-- --:--");
                items.setTheLastOneValue("-- %");
                items.setLastButOneTime("--.-- --:--");
                items.setLastButOneValue("-- %");
            }
        } else {
            // An empty day gets an empty map, which callers treat as having no data; the
            // last-reading fields keep the bean's defaults.
            items.setmMapBloodoxygenDatas(new HashMap<Float, Integer>());
        }
        return items;
    }

    /**
     * 更新ViewPager界面所有数据
     */
    private void preUpdateViewPager(Date nowTime) {
        mSelectDate.setTime(nowTime.getTime());// 本地缓存页面日期

        mCalendarUil.setTime(nowTime);
        // Midnight of the chosen day; end is a fixed 24 hours later.
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarUil.set(Calendar.MINUTE, 0);
        mCalendarUil.set(Calendar.SECOND, 0);
        long start = mCalendarUil.getTime().getTime();
        long end = start + 24 * 60 * 60 * 1000;

        // If the chosen day is yesterday, end is today's midnight, so mNowDate falls in [end, end
        // + 24h) and the title reads yesterday. Two or more days back shows the formatted date
        // instead.
        if ((mNowDate.getTime() >= start) && (mNowDate.getTime() < end)) {
            mBloodoxygenView.setDateTitle(CommonUtils.getAppContext().getString(
                    R.string.sao2_today));
        } else if ((mNowDate.getTime() >= end) && (mNowDate.getTime() < (end + 24 * 60 * 60 * 1000))) {
            mBloodoxygenView.setDateTitle(CommonUtils.getAppContext().getString(
                    R.string.sao2_yesterday));
        } else {
            mBloodoxygenView.setDateTitle(mSimpleDateFormatdf.format(nowTime));
        }

        // Local read only; its map tells whether the day already has readings.
        BloodoxygenBean selectbbd = getDataOfDay(start / 1000 / 60, end / 1000 / 60);

        BloodoxygenReqdateConf bloodoxygenReqdateConf = new BloodoxygenReqdateConf();
        // Loads the stored text of days already requested. A download starts only when the day's
        // text is absent from it and the database has no readings for that day.
        bloodoxygenReqdateConf.get();

        // 判断是否从服务器下载数据
        if (!bloodoxygenReqdateConf.getValue().contains(
                new SimpleDateFormat("yyyy-MM-dd").format(nowTime))
                && (selectbbd == null || selectbbd.getmMapBloodoxygenDatas().size() == 0)) {
            mBloodoxygenView.showLoadingDialog();
            downloadBloodOxygen(nowTime);
        } else {
            updateViewPager(nowTime);
        }

    }

    /**
     * 更新ViewPager界面所有数据
     */
    private void updateViewPager(Date nowTime) {
        mSelectDate.setTime(nowTime.getTime());// 本地缓存页面日期

        mCalendarUil.setTime(nowTime);
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarUil.set(Calendar.MINUTE, 0);
        mCalendarUil.set(Calendar.SECOND, 0);
        long start = mCalendarUil.getTime().getTime();
        long end = start + 24 * 60 * 60 * 1000;
        // The list is rebuilt from scratch on each call, so placeholder pages never keep data.
        mListBloodDatas.clear();
        int currentItem = 0;
        BloodoxygenBean nowbbd = getDataOfDay(start / 1000 / 60, end / 1000 / 60);

        // Placeholders carry only a date. Six hours before the day's midnight is inside the
        // previous day, and six hours after its end is inside the next day, so swiping onto either
        // loads that neighbour.
        BloodoxygenBean selectbbd1 = new BloodoxygenBean(new Date(start - 6 * 60 * 60 * 1000));
        BloodoxygenBean selectbbd2 = new BloodoxygenBean(new Date(end + 6 * 60 * 60 * 1000));

        // A left page exists only when the shown day is not the earliest day, and a right page
        // only when it is not today; currentItem points at the shown day within the new list.
        if (DateUtils.isSameDay(nowTime, mBindDate) && DateUtils.isSameDay(nowTime, mNowDate)) {
            mListBloodDatas.add(nowbbd);
            mBloodoxygenView.setLeftArrowVisiable(false);
            mBloodoxygenView.setRightArrowVisiable(false);
            currentItem = 0;
        } else if (!DateUtils.isSameDay(nowTime, mBindDate)
                && DateUtils.isSameDay(nowTime, mNowDate)) {
            // Today with earlier days available: today is the last page, at index 1, with only the
            // left arrow shown.
            mListBloodDatas.add(selectbbd1);
            mListBloodDatas.add(nowbbd);
            mBloodoxygenView.setLeftArrowVisiable(true);
            mBloodoxygenView.setRightArrowVisiable(false);
            currentItem = 1;
        } else if (DateUtils.isSameDay(nowTime, mBindDate) && !DateUtils.isSameDay(nowTime, mNowDate)) {
            mListBloodDatas.add(nowbbd);
            mListBloodDatas.add(selectbbd2);
            mBloodoxygenView.setLeftArrowVisiable(false);
            mBloodoxygenView.setRightArrowVisiable(true);
            currentItem = 0;
        } else {
            mListBloodDatas.add(selectbbd1);
            mListBloodDatas.add(nowbbd);
            mListBloodDatas.add(selectbbd2);
            mBloodoxygenView.setLeftArrowVisiable(true);
            mBloodoxygenView.setRightArrowVisiable(true);
            currentItem = 1;
        }

        mBloodoxygenView.notifyViewpagerDataChanged(mListBloodDatas);
        // Selected after the list is handed over, so the index refers to the new pages.
        mBloodoxygenView.setViewPagerCurrentItem(currentItem);

        // 更新所有TextView数据
        if (nowbbd.getMaxValue() != 0) {
            // A value of 0 means there were no readings, so a dash is shown.
            mBloodoxygenView.setTVMaxValue(nowbbd.getMaxValue() + " %");
        } else {
            mBloodoxygenView.setTVMaxValue("-- %");
        }

        if (nowbbd.getMinValue() != 0) {
            mBloodoxygenView.setTVMinValue(nowbbd.getMinValue() + " %");
        } else {
            mBloodoxygenView.setTVMinValue("-- %");
        }

        if (nowbbd.getmMapBloodoxygenDatas().size() > 0) {
            // Integer division truncates: readings 97 and 98 give a sum of 195 and an average of
            // 97.
            mBloodoxygenView.setTVAveValue((nowbbd.getSumValue() / nowbbd.getmMapBloodoxygenDatas()
                    .size()) + " %");
        } else {
            mBloodoxygenView.setTVAveValue("-- %");
        }

        // The "last" fields show the second-to-last reading and the "now" fields show the latest
        // one.
        mBloodoxygenView.setTVLastTime(nowbbd.getLastButOneTime());
        mBloodoxygenView.setTVLastValue(nowbbd.getLastButOneValue());
        mBloodoxygenView.setTVNowTime(nowbbd.getTheLastOneTime());
        mBloodoxygenView.setTVNowValue(nowbbd.getTheLastOneValue());

    }

}
