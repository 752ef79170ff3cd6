/*
 * Presents the step history as weekly charts for the connected device. init loads the week for
 * today's date into stepSource. loadMoreData inserts each earlier week at index 0, anchored seven
 * days before the first day of the week currently at index 0. loadData(id) formats one stored
 * week's date range and totals for the view through showHisWeeksInfo and calcAvg. init must have
 * stored a week before loadData or loadMoreData run, because both read stepSource and loadMoreData
 * also needs sharkeyDevice.
 */
package com.garbebex.sharkey.mvp.presenter.sport;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.ISportPieBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.mvp.biz.pedo.SportPieBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.sport.ISportChartView;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *  计步图表展示的 Presenter。
 */
public class SportChartPresenter extends AbsPresenter{
    private static final Logger LOGGER = LoggerFactory.getLogger(SportChartPresenter.class.getSimpleName());
    private ISportChartView view;
    private SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
    private ISportPieBiz sportPieBiz = new SportPieBiz();
    private PedoWeekAvgVO avgVo;
    private SharkeyDevice sharkeyDevice;

    /**
     * One StepBase list per loaded week. Earlier weeks are inserted at the front, so the positions
     * of weeks already shown shift by one after each successful loadMoreData.
     */
    private List<List<StepBase>> stepSource;


    private static final String WEEK_DAY_FORM = "yyyy.MM.dd";

    public SportChartPresenter(ISportChartView view) {
        this.view = view;
        this.sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        this.stepSource = new LinkedList<>();
    }

    public List<List<StepBase>> getListSource() {
        return stepSource;
    }

    /**
     * Falls back to getAboveDevice when no static device is set. With no device, or no rows for
     * the week, it returns without touching the view and leaves stepSource empty.
     */
    public void init(){
        if(sharkeyDevice == null){
            sharkeyDevice = sharkeyDeviceModel.getAboveDevice();
        }
        if(sharkeyDevice == null){
            LOGGER.warn("No dev conn, cannot show pedo info!");
            return;
        }

        List<StepBase> listPedo = sportPieBiz.loadWeekData(sharkeyDevice.getSn(), new Date());
        if(listPedo == null || listPedo.isEmpty()){
            LOGGER.warn("No data in db， cannot show pedo info!");
            return;
        }
        // Only the first day of the week decides whether the sport-info tip is shown.
        if(sportPieBiz.isSportInfoOk(listPedo.get(0))){
            view.hideUserSportInfoTip();
        } else {
            view.showUserSportInfoTip();
        }
        stepSource.add(listPedo);
        //刷新图表
        view.showChart();
    }

    /**
     * Days with a negative step total are left out of the sums but still count in weekDays. For
     * example, seven days of which three have 7000 steps give a total of 21000 and an average of
     * 3000. An empty list makes weekDays zero, so the integer division throws ArithmeticException.
     */
    public PedoWeekAvgVO calcAvg(List<StepBase> listPedo){
        int totalNum = 0;
        float totalKmNum = 0f;
        int totalKCalNum = 0;
        int avgVo = 0;
        int weekDays = listPedo.size();
        for(StepBase vo : listPedo){
            if(vo.getStepNumAll() < 0){
                continue;
            }
            totalNum =  totalNum + vo.getStepNumAll();
            totalKCalNum = totalKCalNum +  vo.getkCalStep();
            totalKmNum = totalKmNum + vo.getStepDistance();
        }
        // Rounds the distance to one decimal: 12.345 becomes 123 after the scaled round, then 12.3
        // after the division.
        totalKmNum = Math.round(totalKmNum * 10);
        totalKmNum = totalKmNum / 10;

        // Integer division truncates, so a total of 20000 over 7 days gives 2857.
        avgVo = totalNum / weekDays;

        PedoWeekAvgVO vo = new PedoWeekAvgVO();
        vo.setAvgNum(avgVo);
        vo.setTotalNum(totalNum);
        vo.setTotalKCal(totalKCalNum);
        vo.setTotalKm(String.valueOf(totalKmNum));
        return vo;
    }

    public void loadData(int id){
        List<StepBase> listPedo =  stepSource.get(id);
        showHisWeeksInfo(listPedo);
        PedoWeekAvgVO weekAvgVo = calcAvg(listPedo);
        view.showInfo(weekAvgVo);
    }

    /**
     * The label runs from the first element's date to the last element's date, both in yyyy.MM.dd
     * form and joined by a hyphen. The target logged here comes from the first day only.
     */
    public void showHisWeeksInfo(List<StepBase> listPedo){
        StepBase target = listPedo.get(0);
        LOGGER.debug("set his aim to {}",target.getUserAim());
        String start = target.getDateFormat(WEEK_DAY_FORM);
        StepBase startVo = listPedo.get(listPedo.size() -1);
        String end = startVo.getDateFormat(WEEK_DAY_FORM);
        String time = start + "-" +end;
        view.showTime(time);
    }

    public void loadMoreData(){
        // Scrolling stays disabled until the posted task finishes. The finally block turns it back
        // on after success, after an empty result and after an exception.
        view.disableScroll();
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the first day of the week at index 0, so init must have stored at
                    // least one week.
                    StepBase fistData = stepSource.get(0).get(0);
                    Date previousDate = fistData.getStepDate() ;
                    Date prefousPreMonthDate = DateUtils.addDays(previousDate,-7);

                    List<StepBase> stepBaseList = sportPieBiz.loadWeekData(sharkeyDevice.getSn(),
                            prefousPreMonthDate);
                    if(stepBaseList == null || stepBaseList.isEmpty()) {
                        LOGGER.debug("no more data id db!");
                        ToastUtils.showToast(R.string.motion_step_info_nomore_info);
                        return;
                    }
                    LOGGER.debug("load more data from db!");
                    // Inserting at index 0 keeps the earliest week first, which lines up with
                    // addCharInfo adding the new chart page.
                    stepSource.add(0, stepBaseList);
                    view.addCharInfo();
                } finally {
                    view.enableScroll();
                    LOGGER.debug("enableScroll ...");
                }
            }
        });
    }
}
