/*
 * Serves the sleep chart screen: most methods pass a date to SleepBiz, either to read stored sleep
 * records or to download a date range from the server. reqWeekSleepBasesFromServer runs its
 * download on threadExecutor while a loading dialog is shown. It then reports the outcome to the
 * view in a runnable posted through postExeUiThread. getSleepWeekData turns a list of records into
 * chart totals, and the presenter keeps the SleepBiz and view given to its constructor.
 */
package com.garbebex.sharkey.mvp.presenter.sleep;

import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.ISleepChartView;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能概述.....................睡眠图表视图的Presenter<br>
 */
public class SleepChartPresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(SleepChartPresenter.class.getSimpleName());
    private SleepBase currSleepBase;//当前睡眠对象
    private SleepBiz sleepBiz;
    private ISleepChartView mSleepView  ;

    public SleepChartPresenter(SleepBiz sleepBiz, ISleepChartView view) {
        this.sleepBiz = sleepBiz;
        this.mSleepView = view;
    }


    /**
     * 根据开始时间加载视图，显示前七天的睡眠图表
     * @return
     */
    public List<SleepBase> getWeekSleepBases(Date startDate){
        // 获取前七天的睡眠基础数据
        return sleepBiz.getSevenSleepBases(startDate);
    }

    /**
     * 查看是否还有更多数据
     * @return
     */
    public boolean haveMoreData(Date date) {
        boolean blResult = false;
        try{
            // Any exception from the lookup is printed and swallowed, so callers get false both
            // when no more data exists and when the check itself fails.
            blResult = sleepBiz.haveMoreData(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return blResult;
    }

    /**
     * 加载一周数据
     * @param currDate
     */
    public void reqWeekSleepBasesFromServer(final Date currDate) {

        // Without a network only a toast is shown: no loading dialog opens, nothing is submitted,
        // and the view gets no reqSleepResult callback.
        if(NetworkUtils.isNetworkAvailable()){
            mSleepView.showLoadingDialog();
            // The download blocks, so it runs on threadExecutor, and every outcome posts a
            // runnable that first dismisses the dialog opened just above.
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {

                    try{
                        // 向服务器请求currDate之前七天的数据
                        String startTime = TimeTransferUtils.transferStringFromDate(DateUtils.addDays(currDate,-7), "yyyy-MM-dd");
                        // The range runs from seven days before currDate up to currDate, both cut
                        // to day precision as yyyy-MM-dd, so the time of day in currDate has no
                        // effect.
                        String endTime = TimeTransferUtils.transferStringFromDate(currDate, "yyyy-MM-dd");

                        LOGGER.debug("sleepxxx 向服务器请求一周的数据，从"+ startTime + "---到---"+endTime );

                        final String finalStartTime = startTime;
                        final String finalEndTime = endTime;
                        // Result 0 is handled as success, 2 as no more data, and every other code
                        // as failure.
                        int result = sleepBiz.downloadSleepResultData( finalStartTime ,  finalEndTime);
                        if(result == 0){// 下载成功
                            LOGGER.debug("sleepxxx 睡眠数据已经下载成功，而且已经存储到数据库中");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSleepView.dissmissLoddingDialog();
                                    // No records are passed here; the view is only told that the
                                    // request succeeded.
                                    mSleepView.reqSleepResult(true);

                                }
                            });
                        }else if(2 == result){// 当前没有更多的数据
                            LOGGER.debug("sleepxxx 无更多睡眠数据");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSleepView.dissmissLoddingDialog();
                                    // The no-more-data case shows a toast instead of calling
                                    // reqSleepResult, so the view gets neither true nor false.
                                    ToastUtils.showToast(R.string.motion_sleep_no_more_data);
                                }
                            });
                        }else{
                            LOGGER.debug("sleepxxx 加载数据失败");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSleepView.dissmissLoddingDialog();
                                    mSleepView.reqSleepResult(false);

                                }
                            });
                        }


                    }catch(Throwable e){
                        // Any Throwable, including runtime errors from date formatting or the
                        // download, is reported as a failure, so the dialog is still dismissed.
                        e.printStackTrace();
                        LOGGER.debug("sleepxxx 加载数据失败" + e.toString());
                       postExeUiThread.post(new Runnable() {
                           @Override
                           public void run() {
                               mSleepView.dissmissLoddingDialog();
                               mSleepView.reqSleepResult(false);
                           }
                       });

                    }
                }
            });
        }else{
            LOGGER.debug("sleepxxx 网络不可用");
            ToastUtils.showToast(R.string.account_prompt_info4);
        }
    }

    /**
     * 从服务器上获取睡眠数据
     * @param currDate
     * @return
     */
    public int reqSleepBasesFromServer(Date currDate) throws Throwable{
        // 向服务器请求currDate之前十天的数据
        String startTime = TimeTransferUtils.transferStringFromDate(DateUtils.addDays(currDate,-10), "yyyy-MM-dd");
        // Unlike the week request, this covers ten days back and runs on the caller's thread. It
        // returns the raw result code and lets any Throwable escape to the caller.
        String endTime = TimeTransferUtils.transferStringFromDate(currDate, "yyyy-MM-dd");

        LOGGER.debug("sleepxxx 向服务器请求一周的数据，从"+ startTime + "---到---"+endTime );
        int result = sleepBiz.downloadSleepResultData( startTime , endTime);
        return  result;
    }

    /**
     * 获取一周的数据，获取参数依次为：累计睡眠、平均睡眠、深睡、浅睡
     * @param datas
     */
    public List<Integer> getSleepWeekData(List<SleepBase> datas){

        // The returned order is fixed (total, average, deep minutes, light minutes), and callers
        // read the values by index.
        List<Integer> resultData = new ArrayList<Integer>();
        int sumSleepPercent = 0;
        int sumSleepDeepMin = 0;
        int sumSleepLightMin = 0;

        // datas must be non-empty: with zero records, the division below throws
        // ArithmeticException.
        for(int i = 0 ; i<  datas.size() ; i++){
            sumSleepPercent += datas.get(i).getSleepPercent();
            sumSleepDeepMin += datas.get(i).getSleepDeepMin();
            sumSleepLightMin += datas.get(i).getSleepLightMin();
        }
        // Integer division truncates: percents 61 and 62 sum to 123, and 123 / 2 gives an average
        // of 61.
        int average = sumSleepPercent / datas.size();
        resultData.add(sumSleepPercent);// 总睡眠
        resultData.add(average);// 平均睡眠
        resultData.add(sumSleepDeepMin);// 深睡
        resultData.add(sumSleepLightMin);// 浅睡
        return resultData;
    }

    /**
     * 获取指定日期的睡眠数据
     * @return
     */
    public SleepBase getSleepResult(Date date){

        // Reads only the local store; no server request is made.
        return sleepBiz.getSleepBaseFromDB(date);
    }

    /**
     * 判断DB中是否有对应的睡眠数据
     * @param date
     * @return
     * @throws Exception
     */
    public boolean haveSleepDateInDb(Date date) throws  Exception{

        return sleepBiz.isHaveSleepDateInDb(date);
    }
}
