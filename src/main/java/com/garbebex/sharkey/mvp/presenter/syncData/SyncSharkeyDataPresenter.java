/*
 * Keeps pedometer data in sync on a repeating schedule whose period, in minutes, comes from the
 * server. syncData first fetches and saves that period, then schedules this object's run at that
 * fixed rate on its own executor. When a device is connected, each run reads pedometer data over a
 * short Bluetooth connection. Otherwise it calls upToSer. backUpPedoAndSleep is a separate helper
 * that chains the pedometer load with a sleep-data refresh.
 */
package com.garbebex.sharkey.mvp.presenter.syncData;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.PedoSyncConf;
import com.garbebex.sharkey.mvp.biz.gson.PedoPeriodJson;
import com.garbebex.sharkey.mvp.biz.model.impl.PedoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SleepFromBLEModel;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.LoadSharkeyPedoBase;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.network.bean.publicTransport.req.LoadSenstiveDataSyncReq;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.unionpay.adapter.sharkeyapp.BtBizShortConn;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncSharkeyDataPresenter extends AbsPresenter implements Runnable{
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncSharkeyDataPresenter.class.getSimpleName());

    private ScheduledExecutorService executor;

    public SyncSharkeyDataPresenter(){
        this.executor = ExecutorUtil.newSingleThreadScheduledExecutor();
    }

    public void syncData(){
        executor.submit(new Runnable(){

            @Override
            public void run() {
                // The period is fetched before it is read, both on the executor. If the fetch
                // fails, the value already saved in PedoSyncConf is used.
                syncPedoPeriod();

                final long period = getPedoPeriod();
                LOGGER.info("start SyncSharkeyData succ, period:{}", period);

                // The first sync comes after one full period. For example, a period of 30 gives
                // runs at 30, 60 and 90 minutes. A period of zero or less makes
                // scheduleAtFixedRate throw IllegalArgumentException, and then no sync is
                // scheduled.
                executor.scheduleAtFixedRate(SyncSharkeyDataPresenter.this,  period, period, TimeUnit.MINUTES);
            }
        });
    }

    private long getPedoPeriod(){
        PedoSyncConf conf = new PedoSyncConf();
        // The saved value is loaded first, and then getValue reads it.
        conf.get();
        return conf.getValue();
    }

    private void syncPedoPeriod(){
        try{
            String periodJson = LoadSenstiveDataSyncReq.LoadSenstiveDataSync("TBSJ");

            PedoPeriodJson pedoPeriodJson = new Gson().fromJson(periodJson, PedoPeriodJson.class);
            LOGGER.info("SyncSharkeyData period update:{}", pedoPeriodJson.getAPP_SYNTIME_INTERVAL());

            PedoSyncConf  psc = new PedoSyncConf();
            // A non-numeric interval throws NumberFormatException, and a null JSON reply throws
            // when it is read. Both are caught below, and the saved period stays unchanged.
            psc.setValue(Long.parseLong(pedoPeriodJson.getAPP_SYNTIME_INTERVAL()));
            psc.save();
        }catch(Throwable e){
            LOGGER.warn("syncPedoPeriod EXP!", e);
        }
    }

    @Override
    public void run(){
        LOGGER.info("start SyncSharkeyData...");
        final SharkeyDevice sharkeyDev = SharkeyConnHelper.getIns().getSharkeyDevice();
        // The device read runs on the inherited threadExecutor, so the schedule thread does not
        // wait for it.
        if(sharkeyDev != null && sharkeyDev.getConnState() == SharkeyDevice.CONNECTED){
            threadExecutor.submitExec(new Runnable(){
                @Override
                public void run() {
                    try {
                        SharkeyConnHelper.getIns().exeShortConnBiz(new BtBizShortConn(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {

                                PedoModel.loadPedoDataFromDev(sharkeyDev);
                                // The load's result is not used, and the callable always returns
                                // null.
                                return null;
                            }
                        }, 0, 30000));

                    } catch(Exception e) {
                    e.printStackTrace();
                }
                }
            });

        }else{
            // With no connected device, upToSer is called on a new LoadSharkeyPedoBase instead of
            // reading from the device.
            new LoadSharkeyPedoBase().upToSer();
        }
    }

    /**
     *
     * @param sharkeyDev
     * @return success
     */
    public static final boolean backUpPedoAndSleep(SharkeyDevice sharkeyDev){
        // Any non-zero result counts as a failed load. In that case the method returns false
        // without refreshing sleep data.
        if(PedoModel.loadPedoDataFromDev(sharkeyDev)!=0){
            return false;
        }
        SleepFromBLEModel sfpcImpl = new SleepFromBLEModel(sharkeyDev);
        return sfpcImpl.refreshSleepData();
    }
}
