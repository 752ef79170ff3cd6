/*
 * Drives the daily step pie view. The view owns the list of StepBase days; this presenter fills
 * that list, formats one day at a time for display and pages further back in time. init fills the
 * list from sportPieBiz.loadAllData for currDate. loadData(id) renders one day's percentage,
 * distance, calories, arrows and walk/run detail. loadMoreData prepends an earlier week after
 * dropping leading empty days. refreshAllData reapplies user sport info when the step goal
 * changes, initData overwrites today's step count, and the calendar fields let a date picker
 * select a day that selectdate turns back into a list index.
 */
package com.garbebex.sharkey.mvp.presenter.sport;

import android.graphics.Color;
import android.os.Bundle;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.ISportPieBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepTwoKind;
import com.garbebex.sharkey.mvp.biz.pedo.SportPieBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.sport.ISportPieView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkeyII.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 计步饼图展示
 */
public class SportPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(SportPresenter.class.getSimpleName());
    private ISportPieView view;
    private SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
    private ISportPieBiz sportPieBiz = new SportPieBiz();
    private SharkeyDevice sharkeyDevice;
    /**
     * Set in the constructor from today's date through DateCalcUtils. After each successful
     * loadMoreData it becomes the day before the earliest day that was loaded before that call.
     */
    private Date currDate;
    /**
     * The last step goal read. refreshAllData compares against it so nothing is redone when the
     * goal is unchanged.
     */
    private int currAim;

    public SportPresenter(ISportPieView view) {
        this.view = view;
        this.sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        this.currDate = DateCalcUtils.getDayTimeMills(new Date());
        this.currAim = getUserAim();
    }

    /**
     * When the goal differs, currAim is updated first. Each loaded day is then asked on the posted
     * runnable to reinitialise its user sport info, and the pie is redrawn. Nothing is posted when
     * the view's list is null or empty.
     */
    public void refreshAllData() {
        int newAim = this.getUserAim();
        if (this.currAim == newAim) {
            LOGGER.debug("no need refresh sportdata!");
            return;
        }
        LOGGER.debug("start refresh sportdata!");
        this.currAim = newAim;
        if (view.getDataList() != null && view.getDataList().size() != 0) {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    Iterator iterator = view.getDataList().iterator();

                    while (iterator.hasNext()) {
                        StepBase stepBase = (StepBase) iterator.next();
                        stepBase.initUserSportInfo();
                    }

                    view.refreshPieInfo();
                }
            });
        }

    }

    /**
     * Returns 10000 when no record exists for the user, when otherInfo equals "stepFromOldVer", or
     * when the stored target is blank. Otherwise the stored string is parsed, which throws
     * NumberFormatException if it is not an integer.
     */
    public int getUserAim() {
        UserSportsInfoDbImpl userSportsInfoDbImpl = new UserSportsInfoDbImpl();
        UserSportsInfo userSportsInfo = userSportsInfoDbImpl.getUserSportsInfo(UserModelImpl.getUserId());
        int targetStepNum;
        if (userSportsInfo != null && !"stepFromOldVer".equals(userSportsInfo.getOtherInfo())) {
            if (StringUtils.isBlank(userSportsInfo.getTargetStepNum())) {
                targetStepNum = Integer.parseInt("10000");
            } else {
                targetStepNum = Integer.parseInt(userSportsInfo.getTargetStepNum());
            }
        } else {
            targetStepNum = Integer.parseInt("10000");
        }

        return targetStepNum;
    }

    public List<StepBase> getStepOneWeek() {
        return this.view.getDataList();
    }

    public void init() {
        if (this.sharkeyDevice == null) {
            this.sharkeyDevice = this.sharkeyDeviceModel.getAboveDevice();
        }

        if (this.sharkeyDevice == null) {
            LOGGER.warn("No dev conn, cannot show pedo info!");
        } else {
            // The earliest date from the biz layer becomes the calendar's bind date and the base
            // from which selectdate counts list indexes.
            mBindDate = sportPieBiz.getEarliestDate();
            final List stepOneWeek = this.sportPieBiz.loadAllData(this.sharkeyDevice.getSn(), this.currDate);
            if (stepOneWeek != null && !stepOneWeek.isEmpty()) {
                LOGGER.info("stepOneWeek.size:" + stepOneWeek.size());
                this.postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The prepend and the redraw run together on the posted runnable, so
                        // showPieInfo always sees the filled list.
                        SportPresenter.this.getStepOneWeek().addAll(0, stepOneWeek);
                        SportPresenter.this.view.showPieInfo();
                    }
                });
            } else {
                LOGGER.warn("No data in db， cannot show pedo info!");
                // A missing device is only logged; the dialog is shown only when the device exists
                // but no data is found.
                this.view.showTipDialog(R.string.motion_step_info_not_data);
            }
        }

    }

    /**
     * Fetches today's record and copies its total step count into each loaded entry that falls on
     * the same calendar day, each copy followed by notifyData on the posted runnable. It needs
     * sharkeyDevice set by init and a non-null record for today.
     */
    public void initData() {
        StepBase todayData = sportPieBiz.getDataFromData(sharkeyDevice.getSn(), DateCalcUtils.getDayTimeMills(new Date()));
        for (int i = 0; i < getStepOneWeek().size(); i++) {
            StepBase nowStepBase = getStepOneWeek().get(i);
            if (DateUtils.isSameDay(nowStepBase.getStepDate(), todayData.getStepDate())) {
                this.postExeUiThread.post(() -> {
                    LOGGER.debug("initData: 计步数据设置总步数{}", todayData.getStepNumAll()) ;
                    nowStepBase.setStepNumAll(todayData.getStepNumAll());
                    view.notifyData();
                });
            }
        }

        LOGGER.debug("initData: 计步数据1 {}", getStepOneWeek().toString());
    }

    /**
     * A negative total hides the detail panel. StepTwoKind records show separate walk and run
     * lines. Any other StepBase shows its overall totals as the walk line and hides the run line.
     * Every value gets its unit string appended from the app resources.
     */
    private void initInfoDetail(StepBase base) {
        String walkKCalStr;
        String walkDisStr;
        String walkStepStr;
        String runStepStr;
        String runDisStr;
        String runKCalStr;

        if (base.getStepNumAll() < 0) {
            view.hideSportInfo();
        } else {
            if (base instanceof StepTwoKind) {
                StepTwoKind two = (StepTwoKind) base;
                walkKCalStr = String.valueOf(two.getWalkStepKCal());
                walkDisStr = String.valueOf(two.getWalkStepDistance());
                walkStepStr = String.valueOf(two.getWalkStepNum());
                runStepStr = String.valueOf(two.getRunStepNum());
                runDisStr = String.valueOf(two.getRunStepDistance());
                runKCalStr = String.valueOf(two.getRunStepKCal());

                walkStepStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_step);
                walkDisStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_distance);
                walkKCalStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_kcal_unit);
                runStepStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_step);
                runDisStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_distance);
                runKCalStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_kcal_unit);

                view.showWalkInfo(walkStepStr, walkDisStr, walkKCalStr);
                view.showRunInfo(runStepStr, runDisStr, runKCalStr);
            } else {
                String stepNum;
                String calStr = String.valueOf(base.getkCalStep());
                String disStr = String.valueOf(base.getStepDistance());
                stepNum = String.valueOf(base.getStepNumAll());
                stepNum += CommonUtils.getAppContext().getString(R.string.motion_step_info_step);
                disStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_distance);
                calStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_kcal_unit);
                view.hideRunInfo();
                view.showWalkInfo(stepNum, disStr, calStr);
            }
        }
    }

    /**
     * Renders day id from the view-owned list and returns the percentage capped at 100 for the
     * ring. A bad id throws IndexOutOfBoundsException.
     */
    public int loadData(int id) {
        LOGGER.info("getStepOneWeek().size:" + getStepOneWeek().size());
        StepBase base = getStepOneWeek().get(id);

        Date stepDate = base.getStepDate();
        // The title reads today or yesterday by calendar day; any other day shows its yyyy-MM-dd
        // date followed by a suffix resource.
        if (DateUtils.isSameDay(stepDate, new Date())) {
            view.setSportTitle(R.string.motion_step_navi_title_today);
        } else if (DateUtils.isSameDay(stepDate, DateUtils.addDays(new Date(), -1))) {
            view.setSportTitle(R.string.motion_step_navi_title_yest);
        } else {
            FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");
            view.setSportTitle(dateFormat.format(stepDate) + CommonUtils.getAppContext().getString(R.string.motion_step_navi_title_others));
        }

        // A negative total shows "--" in place of calories and distance; the unit string is still
        // appended.
        String kCalStepStr = "--";
        String disStr = "--";
        if (base.getStepNumAll() >= 0) {
            kCalStepStr = String.valueOf(base.getkCalStep());
            disStr = String.valueOf(base.getStepDistance());
        }
        int percent = 0;
        // A total of exactly -1000 skips calcPercent and leaves percent at 0.
        if (base != null && base.getStepNumAll() != -1000) {
            percent = base.calcPercent();
        }
        // The label and the returned value are capped separately. A percent of 250 gives the label
        // "200%+" and returns 100; 150 gives "150%" and returns 100.
        String percentStr = percent + "%";
        if (percent > 200) {
            percentStr = "200%+";
        }
        if (percent > 100) {
            percent = 100;
        }

        kCalStepStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_kcal_unit);
        disStr += CommonUtils.getAppContext().getString(R.string.motion_step_info_distance);

        view.showAllInfo(percentStr, disStr, kCalStepStr);

        // The left arrow shows only when countAhead returns non-zero for this device and day. The
        // right arrow is hidden only on today.
        long dateCount = sportPieBiz.countAhead(sharkeyDevice.getSn(), stepDate);
        if (dateCount == 0L) {
            view.hideLeftArrow();
        } else {
            view.showLeftArrow();
        }

        if (DateUtils.isSameDay(new Date(), stepDate)) {
            view.hideRightArrow();
        } else {
            view.showRightArrow();
        }

        initInfoDetail(base);

        return percent;
    }

    /**
     * Scrolling is disabled while the posted task runs. The task requests the week anchored seven
     * days before the first loaded day and prepends it, so index 0 stays the earliest day.
     */
    public void loadMoreData() {
        this.view.disableScroll();
        this.postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    StepBase currentBase = SportPresenter.this.getStepOneWeek().get(0);
                    Date currTime = currentBase.getStepDate();
                    Date prevDate = DateUtils.addDays(currTime, -1);
                    Date minTime = DateUtils.addDays(currTime, -7);
                    final List stepOneWeekMore = SportPresenter.this.sportPieBiz.loadWeekData(SportPresenter.this.sharkeyDevice.getSn(),
                            minTime);

                    if (stepOneWeekMore != null && !stepOneWeekMore.isEmpty()) {
                        // 去掉开头那些之前已无任何记录的空数据
                        Iterator<StepBase> iterator = stepOneWeekMore.iterator();
                        while (iterator.hasNext()) {
                            StepBase base = iterator.next();
                            if (base.getStepNumAll() >= 0
                                    || SportPresenter.this.sportPieBiz.countAhead(SportPresenter.this.sharkeyDevice.getSn(), base.getStepDate()) > 0L) {
                                break;
                            }
                            iterator.remove();
                        }
                        SportPresenter.LOGGER.debug("load more data from db!");
                        currDate = prevDate;
                        SportPresenter.this.getStepOneWeek().addAll(0, stepOneWeekMore);
                        // The view is told how many days were inserted so it can shift its pages
                        // to match the grown list.
                        SportPresenter.this.postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                SportPresenter.this.view.addPieInfo(stepOneWeekMore.size());
                            }
                        });
                        return;
                    }

                    SportPresenter.LOGGER.debug("no more data id db!");
                    ToastUtils.showToast(R.string.motion_step_info_nomore_info);
                } finally {
                    // Runs on every path, including the early return after a successful load, so
                    // scrolling is never left disabled.
                    SportPresenter.this.view.enableScroll();
                    SportPresenter.LOGGER.debug("enableScroll ...");
                }

            }
        });
    }

    /**
     * 更新日历选择器统一
     */
    private java.util.Date mNowDate = new java.util.Date();
    /**
     * Starts as the current time and is replaced by init with the earliest stored date.
     */
    private java.util.Date mBindDate = new java.util.Date();
    private java.util.Date mSelectDate = new java.util.Date();
    private Calendar mCalendarUil = Calendar.getInstance();
    /**
     * The same yyyy-MM-dd pattern formats the dates sent to the picker and parses the date it
     * returns.
     */
    private SimpleDateFormat mSimpleDateFormatdf = new SimpleDateFormat("yyyy-MM-dd");

    public void setSelectDate(int id) {
        // Remembers the shown day so chooseDate can preselect it in the picker.
        mSelectDate = getStepOneWeek().get(id).getStepDate();
    }

    /**
     * Sends the bind date, today, the selected day and a fixed circle colour to the view's date
     * picker, all dates in yyyy-MM-dd form.
     */
    public void chooseDate() {
        Bundle bundle = new Bundle();
        java.util.Date bindDate = mBindDate;
        java.util.Date nowDate = mNowDate;
        bundle.putString("binddate", mSimpleDateFormatdf.format(bindDate));
        bundle.putInt("circlecolor", Color.parseColor("#1489F6"));
        bundle.putString("nowdate", mSimpleDateFormatdf.format(nowDate));
        bundle.putString("selectdate", mSimpleDateFormatdf.format(mSelectDate));
        view.chooseDate(bundle);
    }

    /**
     * A null date is logged and ignored. Spaces are stripped before parsing. The list index is the
     * day count from mBindDate, so the bind day maps to 0 and five days later maps to 5; this
     * relies on position 0 of the list being the bind day. A parse failure is logged and nothing
     * is rendered.
     */
    public void selectdate(String date) {
        LOGGER.info("select date is:" + date);
        if (date == null) {
            LOGGER.error("select date is null!");
            return;
        }
        try {
            mSelectDate = mSimpleDateFormatdf.parse(date.replace(" ", ""));
            int id = DateCalcUtils.daysBetween(mBindDate, mSelectDate);
            LOGGER.info("selectdate :" + date + ",interval:" + id);
            view.addPieInfo(id);
            loadData(id);
        } catch (ParseException e) {
            LOGGER.error("解析选择日期时出错" + e.toString());
            e.printStackTrace();
        }
    }
}
