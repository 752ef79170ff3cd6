/*
 * Drives the heart-rate page: it picks the day to show, reads that day's readings from the local
 * database, and asks the server for a whole week when the day has no local data and no recorded
 * download. It then pushes pages, arrows, title and summary values to the view. initData fetches
 * the earliest recorded date on a worker thread and then loads today. Date picks, pager swipes and
 * that first load all pass through preUpdateViewPager, which chooses between updateViewPager and
 * downloadHeartrate. Worker results come back through postExeUiThread, and every step reads the
 * shared date fields and resets the shared calendar.
 */
package com.garbebex.sharkey.mvp.presenter.heartrate;

import android.os.Bundle;
import android.util.Log;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.HeartrateReqdateConf;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.impl.HeartrateDbImpl;
import com.garbebex.sharkey.main.activity.heartrate.HeartrateBean;
import com.garbebex.sharkey.mvp.biz.heartoxygen.HeartOxygenBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.heartrate.IHeartrateView;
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
import java.util.Set;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心率页面
 * 
 */
public class HeartratePresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(HeartratePresenter.class.getSimpleName());
    // 绑定日期
    private Date mBindDate;
    // 当期日期
    private Date mNowDate;
    // 选中日期
    private Date mSelectDate;
    /**
     * Scratch calendar shared by several methods. Each one calls setTime before using it, so no
     * method relies on a value another left behind.
     */
    private Calendar mCalendarUil;

    private IHeartrateView mHeartrateView;

    private HeartrateDbImpl mHeartrateDbImpl;
    /**
     * Pages backing the view pager, one to three beans. updateViewPager rebuilds the list and
     * viewPagerSelect indexes into it.
     */
    private List<HeartrateBean> mListHeartrateDatas;
    private final String TAG = "HeartratePresenter";
    /**
     * Day-only format used for the bundle, for parsing picker input, for date titles and for the
     * download range.
     */
    private SimpleDateFormat mSimpleDateFormatdf;

    /**
     * All three dates start at the current time, so until the server answers, the earliest day
     * equals today and only a single page is shown.
     */
    public HeartratePresenter(IHeartrateView sportsListView) {
        mNowDate = new Date();
        mBindDate = new Date();
        mSelectDate = new Date();
        mCalendarUil = Calendar.getInstance();
        mHeartrateDbImpl = new HeartrateDbImpl();
        mListHeartrateDatas = new LinkedList<HeartrateBean>();
        mSimpleDateFormatdf = new SimpleDateFormat("yyyy-MM-dd");
        this.mHeartrateView = sportsListView;
    }

    public void viewPagerSelect(final int position) {
        // The date is read before the delay because updateViewPager clears and refills this list.
        // The page's day then goes through preUpdateViewPager, which rebuilds the pages around it.
        final Date date = mListHeartrateDatas.get(position).getTimeTitle();
        postExeUiThread.postDelayed(new Runnable() {

            @Override
            public void run() {
                preUpdateViewPager(date);
            }
        }, 300);

    }

    public void initData() {
        final SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (null == sharkeyDevice) {
            return;
        }
        sharkeyDevice.getSn();
        // The earliest-date request runs off the UI thread; the view is only touched in the
        // runnables posted back.
        threadExecutor.submitExec(new Runnable() {

            @Override
            public void run() {

                String response = null;
                try {
                    QueryEarliestDateResp resp = QueryEarliestDateReq.queryEarliestDate(
                            UserModelImpl.getUserId(), UserModelImpl.getToken(), "03", sharkeyDevice.getSn(),
                            sharkeyDevice.getTypeSer());

                    String resultCode = resp.getResultCode();
                    // Only this code replaces mBindDate; any other code leaves the earlier value
                    // in place.
                    if (resultCode.equals("0000")) {
                        response = resp.getBodyRes().getSportsMonitor().getHeartEarliestDate();
                        LOGGER.debug("reqEarliestDate 请求成功" + response);
                        mBindDate = TimeTransferUtils.getDateFromDateString(response);
                    } else {
                        LOGGER.debug("reqEarliestDate 请求失败" + resultCode);
                    }
                    // Today is loaded whether or not the request succeeded.
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            preUpdateViewPager(mNowDate);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    LOGGER.error(e.toString());
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            preUpdateViewPager(mNowDate);
                            mHeartrateView.showMsgDialog(R.string.account_prompt_info22);
                        }
                    });
                }
            }
        });

        Log.i(TAG, "bindTime" + mSimpleDateFormatdf.format(mBindDate));
    }

    /**
     * Passes the paging range (earliest day, today) and the current selection to the view as
     * yyyy-MM-dd strings.
     */
    public void chooseDate() {
        Bundle bundle = new Bundle();
        bundle.putString("binddate", mSimpleDateFormatdf.format(mBindDate));
        bundle.putString("nowdate", mSimpleDateFormatdf.format(mNowDate));
        bundle.putString("selectdate", mSimpleDateFormatdf.format(mSelectDate));
        mHeartrateView.chooseDate(bundle);
    }

    /**
     * 选择datepicker上的某一天
     * 
     * @param date2String
     */
    public void selectdate(String date2String) {
        // A null pick is logged and ignored, so the selection and pages stay as they were.
        if (date2String == null) {
            Log.e(TAG, "select date is null!");
            return;
        }
        try {
            // Spaces are removed before parsing. On a ParseException, mSelectDate and the pages
            // are left unchanged.
            mSelectDate = mSimpleDateFormatdf.parse(date2String.replace(" ", ""));
            preUpdateViewPager(mSelectDate);
        } catch (ParseException e) {
            Log.e(TAG, "解析选择日期时出错" + e.toString());
            e.printStackTrace();
        }
    }

    // 以0：00作为一天的开始时间
    private HeartrateBean getDataOfDayFormDb(long start, long

    end) {
        // start and end are minutes since the epoch, marking local midnight of the day and of the
        // next day.
        LOGGER.debug("heart 从数据库中取数据" + start + "日期" + end);
        LOGGER.debug("heart 从数据库中取数据" + TimeTransferUtils.transferDate((int) start) + "日期"
                + TimeTransferUtils.transferDate((int) end));
        HeartrateBean bean = new HeartrateBean();
        // Converts minutes back to milliseconds for the page date.
        bean.setTimeTitle(new Date(start * 1000 * 60));

        List<Heartrate> listHeartrates = mHeartrateDbImpl.reqHeartrateInfo(start + "", end + "");

        // With no rows, the map is empty and every label shows a dash placeholder. updateViewPager
        // turns the zero statistics into "--".
        if (listHeartrates == null || listHeartrates.size() == 0) {
            bean.setmMapHeartrateDatas(new HashMap<Float, Integer>());
            bean.setTheLastOneTime("--.-- --:--");
            bean.setTheLastOneValue("--");
            bean.setLastButOneTime("--.-- --:--");
            bean.setLastButOneValue("--");
            return bean;
        } else {
            Map<Float, Integer> map = new HashMap<Float, Integer>();
            for (int i = 0; i < listHeartrates.size(); i++) {
                // The map key is hours after midnight, e.g. a record at start + 90 minutes gives
                // 90 / 60 = 1.5.
                float time = (listHeartrates.get(i).getTime() - start) / 60f;
                // A value that is not an integer throws NumberFormatException, which this method
                // does not catch.
                int value = Integer.parseInt(listHeartrates.get(i).getValue());
                LOGGER.debug("heart 从数据库中取出的时间 - 小时" + time);
                // Two records with the same minute keep only the later value. The replaced value
                // is taken back out of the sum, so sum / map size stays a true average over the
                // map.
                Integer replaced = map.put(time, value);
                if (replaced != null) {
                    bean.setSumValue(bean.getSumValue() - replaced);
                }
                bean.setSumValue(bean.getSumValue() + value);
                bean.setMaxValue(value > bean.getMaxValue() ? value : bean.getMaxValue()); // 最大值
                // 最小值，0表示尚未设置
                if (bean.getMinValue() <= value && bean.getMinValue() != 0) {
                    value = bean.getMinValue();
                }
                bean.setMinValue(value);
            }
            bean.setmMapHeartrateDatas(map);

            SimpleDateFormat df = new SimpleDateFormat("MM.dd HH:mm");
            // Takes the last and second-to-last records in list order, converting their minute
            // times to milliseconds for "MM.dd HH:mm".
            if (listHeartrates.size() >= 2) {
                bean.setTheLastOneTime(df.format(new Date(listHeartrates
                        .get(listHeartrates.size() - 1).getTime() * 60 * 1000)));
                bean.setTheLastOneValue(listHeartrates.get(listHeartrates.size() - 1).getValue());
                bean.setLastButOneTime(df.format(new Date(listHeartrates
                        .get(listHeartrates.size() - 2).getTime() * 60 * 1000)));
                bean.setLastButOneValue(listHeartrates.get(listHeartrates.size() - 2).getValue());
            } else if (listHeartrates.size() == 1) {
                bean.setTheLastOneTime(df.format(new Date(listHeartrates
                        .get(listHeartrates.size() - 1).getTime() * 60 * 1000)));
                bean.setTheLastOneValue(listHeartrates.get(listHeartrates.size() - 1).getValue());
                bean.setLastButOneTime("--.-- --:--");
                bean.setLastButOneValue("--");
            } else {
                bean.setTheLastOneTime("--.-- --:--");
                bean.setTheLastOneValue("--");
                bean.setLastButOneTime("--.-- --:--");
                bean.setLastButOneValue("--");
            }

        }
        return bean;

    }

    private void downloadHeartrate(final Date date) {
        // Without a network it only shows a toast and still submits the download.
        if (NetworkUtils.isNetworkAvailable() == false) {
            mHeartrateView.showToast(CommonUtils.getAppContext().getString(R.string.no_network_to_open));
        }
        mCalendarUil.setTime(date);
        int weekday = mCalendarUil.get(Calendar.DAY_OF_WEEK);
        // Moves back to the Monday of the date's week, with Sunday (1) counting as the week's end.
        // E.g. Wednesday (4) gives 2 - 4 = -2 and Sunday gives -6, both landing on Monday.
        int newDay = (1 == weekday) ? -6 : (2 - weekday);
        mCalendarUil.add(Calendar.DAY_OF_WEEK, newDay);
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarUil.set(Calendar.MINUTE, 0);
        mCalendarUil.set(Calendar.SECOND, 0);
        // 周一
        final String startDate = mSimpleDateFormatdf.format(mCalendarUil.getTime());
        // 周日
        mCalendarUil.add(Calendar.DAY_OF_WEEK, 6);
        // Monday + 6 days is Sunday. The time fields do not affect the day-only strings passed to
        // the download.
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 23);
        mCalendarUil.set(Calendar.MINUTE, 59);
        mCalendarUil.set(Calendar.SECOND, 59);
        final String endDate = mSimpleDateFormatdf.format(mCalendarUil.getTime());

        // Only the two final strings go to the worker, so later changes to the shared calendar
        // cannot alter the range.
        threadExecutor.submitExec(new Runnable() {

            @Override
            public void run() {
                boolean isGetData = new HeartOxygenBiz().downloadHeartrate(startDate, endDate);
                postExeUiThread.post(new Runnable() {

                    @Override
                    public void run() {
                        // The loading dialog was shown by preUpdateViewPager. The day is redrawn
                        // from the database whatever the download returned.
                        updateViewPager(date);
                        mHeartrateView.dismisLoadingDialog();
                    }
                });

            }
        });
    }

    private void preUpdateViewPager(Date date) {
        // Copies the time into the existing Date, so mSelectDate never becomes the same object as
        // the caller's date, such as mNowDate.
        mSelectDate.setTime(date.getTime());
        mCalendarUil.setTime(date);
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarUil.set(Calendar.MINUTE, 0);
        mCalendarUil.set(Calendar.SECOND, 0);
        // Local midnight of the chosen day, in milliseconds.
        long thisDayStartTimeOfNightTahn = mCalendarUil.getTime().getTime();

        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day later.
        long nextDayStartTimeOfNightTahn = thisDayStartTimeOfNightTahn + 1000 * 60 * 60 * 24;

        // Shows "today" if now lies in [midnight, next midnight) and "yesterday" if it lies in the
        // following day. Any other day shows its yyyy-MM-dd date.
        if (mNowDate.getTime() >= thisDayStartTimeOfNightTahn && mNowDate.getTime() < nextDayStartTimeOfNightTahn) {
            mHeartrateView.setDateTitle(CommonUtils.getAppContext().getString(R.string.heart_rate_today));
        } else if (mNowDate.getTime() >= nextDayStartTimeOfNightTahn && mNowDate.getTime() < // 当期日期是选择日期的下一天
                nextDayStartTimeOfNightTahn + 1000 * 60 * 60 * 24) {
            mHeartrateView.setDateTitle(CommonUtils.getAppContext().getString(R.string.heart_rate_yesterday));
        } else {
            mHeartrateView.setDateTitle(mSimpleDateFormatdf.format(date));
        }

        // Both bounds are converted to minutes, the unit the database query uses.
        HeartrateBean bean = getDataOfDayFormDb(thisDayStartTimeOfNightTahn / 1000 / 60,
                nextDayStartTimeOfNightTahn / 1000 / 60);

        HeartrateReqdateConf conf = new HeartrateReqdateConf();
        conf.get();
        // Set of yyyy-MM-dd days kept in config. A day in it is shown from the database without
        // downloading, even if it has no readings.
        Set<String> set = (Set<String>) conf.getValue();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        LOGGER.debug("判断SP" + df.format(date) + set.contains(df.format(date)));

        // When there is no config entry and no local data, a week download runs, and
        // updateViewPager is called once it finishes.
        if (set.contains(df.format(date)) || (bean != null && bean.getmMapHeartrateDatas().size() != 0)) { // sp中存在选择日期的记录，或数据库中存在数据
            updateViewPager(date);
        } else {
            mHeartrateView.showLoadingDialog();
            downloadHeartrate(date);
        }
    }

    /**
     * 更新viewpager数据和标题
     * 
     * @param date
     */
    private void updateViewPager(Date date) {
        mCalendarUil.setTime(date);
        mCalendarUil.set(Calendar.HOUR_OF_DAY, 0);
        mCalendarUil.set(Calendar.MINUTE, 0);
        mCalendarUil.set(Calendar.SECOND, 0);
        long thisDayStartTimeOfNightTahn = mCalendarUil.getTime().getTime();
        // Same day bounds as preUpdateViewPager, recomputed because the shared calendar may have
        // moved since.
        long nextDayStartTimeOfNightTahn = thisDayStartTimeOfNightTahn + 1000 * 60 * 60 * 24;
        mListHeartrateDatas.clear();

        HeartrateBean bean = getDataOfDayFormDb(thisDayStartTimeOfNightTahn / 1000 / 60,
                nextDayStartTimeOfNightTahn / 1000 / 60);
        // Neighbour pages are empty beans dated 6 hours before midnight and 6 hours after the next
        // midnight. That falls inside the previous and next days, so swiping to one loads that
        // whole day.
        HeartrateBean yesterdayBean = new HeartrateBean(new Date(thisDayStartTimeOfNightTahn - 1000 * 60 * 60 * 6));
        HeartrateBean tomorrowBean = new HeartrateBean(new Date(nextDayStartTimeOfNightTahn + 1000 * 60 * 60 * 6));

        int viewPagerSelectItem = 0;
        // The earliest day has no left page and today has no right page. The selected index always
        // points at the chosen day: 0 when it is first, 1 when a previous page comes before it.
        if (DateUtils.isSameDay(date, mBindDate) && DateUtils.isSameDay(date, mNowDate)) {// 只显示当天
            mListHeartrateDatas.add(bean);
            mHeartrateView.setLeftArrowVisiable(false); // 控制左箭头的显示/隐藏
            mHeartrateView.setRightArrowVisiable(false); // 控制右箭头的显示/隐藏
            viewPagerSelectItem = 0;
        } else if (!DateUtils.isSameDay(date, mBindDate) && DateUtils.isSameDay(date, mNowDate)) {
            mListHeartrateDatas.add(yesterdayBean);
            mListHeartrateDatas.add(bean);
            mHeartrateView.setLeftArrowVisiable(true); // 控制左箭头的显示/隐藏
            mHeartrateView.setRightArrowVisiable(false); // 控制右箭头的显示/隐藏
            viewPagerSelectItem = 1;
        } else if (DateUtils.isSameDay(date, mBindDate) && !DateUtils.isSameDay(date, mNowDate)) {
            mListHeartrateDatas.add(bean);
            mListHeartrateDatas.add(tomorrowBean);
            mHeartrateView.setLeftArrowVisiable(false); // 控制左箭头的显示/隐藏
            mHeartrateView.setRightArrowVisiable(true); // 控制右箭头的显示/隐藏
            viewPagerSelectItem = 0;
        } else {
            mListHeartrateDatas.add(yesterdayBean);
            mListHeartrateDatas.add(bean);
            mListHeartrateDatas.add(tomorrowBean);
            mHeartrateView.setLeftArrowVisiable(true); // 控制左箭头的显示/隐藏
            mHeartrateView.setRightArrowVisiable(true); // 控制右箭头的显示/隐藏
            viewPagerSelectItem = 1;
        }
        mHeartrateView.notifyViewpagerDataChanged(mListHeartrateDatas);
        mHeartrateView.setViewPagerCurrentItem(viewPagerSelectItem);
        // Zero means the day had no readings, so a placeholder is shown.
        if (bean.getMaxValue() != 0) {
            mHeartrateView.setTVMaxValue(bean.getMaxValue() + " BPM");
        } else {
            mHeartrateView.setTVMaxValue("-- BPM");
        }
        if (bean.getMinValue() != 0) {
            mHeartrateView.setTVMinValue(bean.getMinValue() + " BPM");
        } else {
            mHeartrateView.setTVMinValue("-- BPM");
        }
        if (bean.getmMapHeartrateDatas().size() > 0) {
            // Average is the sum over the distinct time points, e.g. 60, 70 and 80 give 210 / 3 =
            // 70.
            mHeartrateView.setTVAveValue(bean.getSumValue() / bean.getmMapHeartrateDatas().size() + " BPM");
        } else {
            mHeartrateView.setTVAveValue("-- BPM");
        }
        // The "last" labels show the second-to-last record and the "now" labels show the last one.
        mHeartrateView.setTVLastTime(bean.getLastButOneTime());
        mHeartrateView.setTVLastValue(bean.getLastButOneValue());
        mHeartrateView.setTVNowTime(bean.getTheLastOneTime());
        mHeartrateView.setTVNowValue(bean.getTheLastOneValue());
    }

}
