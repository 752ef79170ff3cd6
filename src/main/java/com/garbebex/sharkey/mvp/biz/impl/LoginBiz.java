/*
 * Signs a user in with the server, then copies that user's server-side data into local database
 * tables and preferences so the app can work from local state. requestLogin registers the returned
 * user id and token with UserModelImpl, and every download method reads them back through
 * UserModelImpl.getUser(), so a successful login must come first. downloadDataAfterLogin runs the
 * per-area downloads as parallel JobExecutor jobs, using the shared jobs counter and stauts flag
 * to wait for them and to learn of failures. On success it posts follow-up EventBus events and
 * starts a heart-rate and blood-oxygen download. downloadDataAfterLoginDelay fetches sport and
 * sleep data once per login, guarded by a saved flag that the main download resets to false.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.confmanager.bean.FinishedLoginUpdateConf;
import com.garbebex.sharkey.confmanager.bean.LastAppVersionConf;
import com.garbebex.sharkey.confmanager.bean.LastMobileModelConf;
import com.garbebex.sharkey.confmanager.bean.LastMobileOsVersionConf;
import com.garbebex.sharkey.confmanager.bean.LastUserIdConf;
import com.garbebex.sharkey.confmanager.bean.NationCodeConf;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.bean.SleepDetail;
import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.EventDbImpl;
import com.garbebex.sharkey.db.impl.NationDbImpl;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.db.impl.SleepDetailDbImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.db.interf.IUpAppDb;
import com.garbebex.sharkey.eventbus.event.EventSynSerDataEvent;
import com.garbebex.sharkey.eventbus.syncData.DownloadUserBgPicEvent;
import com.garbebex.sharkey.eventbus.syncData.DownloadUserHeadPicEvent;
import com.garbebex.sharkey.eventbus.syncData.LoginUpdateEvent;
import com.garbebex.sharkey.eventbus.syncData.SyncPedoDataEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadSleepDataEvent;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.mvp.biz.ILoginBiz;
import com.garbebex.sharkey.mvp.biz.gson.AccountJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.AlarmJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.DeviceDetail;
import com.garbebex.sharkey.mvp.biz.gson.EventJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.UpAppDataJson;
import com.garbebex.sharkey.mvp.biz.gson.UpCardApplyInfos;
import com.garbebex.sharkey.mvp.biz.heartoxygen.HeartOxygenBiz;
import com.garbebex.sharkey.mvp.biz.model.IUserModel;
import com.garbebex.sharkey.mvp.biz.model.bean.UserBean;
import com.garbebex.sharkey.mvp.biz.model.impl.EventModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepControl;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepUtils;
import com.garbebex.sharkey.mvp.executor.impl.JobExecutor;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.account.RandomCodeLoginReq;
import com.garbebex.sharkey.network.bean.account.UserLoginReq;
import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import com.garbebex.sharkey.network.bean.account.req.AppInfoUploadReq;
import com.garbebex.sharkey.network.bean.account.req.UserInfoQueryReq;
import com.garbebex.sharkey.network.bean.account.req.UserParamSetDownloadReq;
import com.garbebex.sharkey.network.bean.account.resp.UserInfoQueryResp;
import com.garbebex.sharkey.network.bean.account.resp.UserInfoQueryRespBody;
import com.garbebex.sharkey.network.bean.account.resp.UserParamSetDownloadBodyResp;
import com.garbebex.sharkey.network.bean.account.resp.UserParamSetDownloadResp;
import com.garbebex.sharkey.network.bean.card.req.QueryDeviceCorrelationInfoReq;
import com.garbebex.sharkey.network.bean.card.resp.QueryDeviceCorrelationInfoRespBody;
import com.garbebex.sharkey.network.bean.cardmanager.req.UnionpayAppInfoDownloadReq;
import com.garbebex.sharkey.network.bean.cardmanager.resp.UnionpayAppInfoDownloadResp;
import com.garbebex.sharkey.network.bean.device.req.DeviceInfoDownloadReq;
import com.garbebex.sharkey.network.bean.device.resp.DeviceInfoDownloadResp;
import com.garbebex.sharkey.network.bean.device.resp.DeviceInfoDownloadRespBody;
import com.garbebex.sharkey.network.bean.softParam.req.NotifyDataDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.req.SoftParamDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataDownloadResp;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataDownloadRespBody;
import com.garbebex.sharkey.network.bean.softParam.resp.SoftParamDownloadResp;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.SleepOriginalDataDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.SportParamQueryReq;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadRespBody;
import com.garbebex.sharkey.network.bean.sport.resp.SleepOriginalDataDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.SleepOriginalDataDownloadRespBody;
import com.garbebex.sharkey.network.bean.sport.resp.SportParamQueryResp;
import com.garbebex.sharkey.network.bean.sport.resp.SportParamQueryRespBody;
import com.garbebex.sharkey.network.http.IRespCallBack;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.DateCalcUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Login and the data download that follows a successful login. Server data is written into the
 * local database tables and shared preferences. Result code "0000" means success throughout, and
 * some requests also accept other codes as success.
 */
public class LoginBiz implements ILoginBiz {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginBiz.class.getSimpleName());

    /**
     * Key in a soft-parameter JSON item that marks alarm data.
     */
    private static String ALARM_TYPE = "alarm";
    /**
     * Number of submitted login download jobs still running. Each job decrements it when it
     * finishes, including on its early-return path. It is changed from the calling thread and
     * from executor threads.
     */
    private final AtomicInteger jobs = new AtomicInteger();
    /**
     * Starts true for each login. Any job that fails sets it to false, and the wait loop then
     * stops waiting.
     */
    private boolean stauts;

    /**
     * Sends the login request. Only on "0000" does it store the user (mobile, nation code,
     * password, user id, token) and clear the token-failure flag. The response is returned for
     * every result code, so callers must check it themselves.
     */
    @Override
    public UserLoginResp requestLogin(String nationCode, String mobilePhone, String  password, String randomPassword) throws Throwable {
        // The request runs on the calling thread, and any Throwable it raises reaches the caller
        // unchanged, because the method declares throws Throwable and catches nothing.
        UserLoginResp resp = UserLoginReq.login(nationCode,mobilePhone,password,randomPassword);

        if("0000".equals(resp.getHead().getResultCode())){

            // On "0000" the body and its user object are read without null checks, so this branch
            // relies on a success response always carrying them.
            String userId = resp.getBodyRes().getUser().getUserId();
            String token = resp.getBodyRes().getUser().getToken();

            // The bean stores the password argument, not randomPassword. The random code is only
            // sent with the request and is never kept locally.
            UserBean user = new UserBean();
            user.setMobile(mobilePhone);
            user.setNationCode(nationCode);
            user.setPassword(password);
            user.setUserId(userId);
            user.setToken(token);
            user.setTokenFail(false);

            // Both download entry points later read mobile, userId and token through
            // UserModelImpl.getUser(), so they rely on the user being handed over here first.
            new UserModelImpl().login(user);

            new EventModelImpl().login();
        }


        // On a non-"0000" code nothing is stored locally, and the caller gets the raw response to
        // decide what to show.
        return resp;
    }

    @Override
    public boolean downloadDataAfterLogin() {
        // Delegates to the parallel variant. A false result means a job failed or the wait timed
        // out, and by then the user has already been logged out.
        return downloadDataAfterLoginMulExe();
    }

    @Override
    public String getNationCodeFromSp() {
        // Each call builds a new conf object and loads it with get() before reading, so the value
        // is whatever is currently saved.
        NationCodeConf conf = new NationCodeConf();
        conf.get();

        return conf.getValue();
    }

    @Override
    public String getMobileFromSp() {
        // This saved mobile number is what downloadDataAfterLoginMulExe compares with the current
        // user to decide whether a different account is signing in.
        AccountConf conf = new AccountConf();
        conf.get();
        return conf.getValue();
    }

    private boolean isLoginUpdateFinished(){
        // The flag is set to true by downloadDataAfterLoginDelay after both of its downloads
        // succeed, and set back to false by each successful login download.
        FinishedLoginUpdateConf conf = new FinishedLoginUpdateConf();
        conf.get();
        return conf.getValue();
    }

    private void updateLoginUpdateFinished(boolean isFinished){
        // Saved at once, so the value outlives the process and is still seen by the next
        // downloadDataAfterLoginDelay call after an app restart.
        FinishedLoginUpdateConf conf = new FinishedLoginUpdateConf();
        conf.setValue(isFinished);
        conf.save();
    }

    /**
     * 登录后下载运动数据和睡眠数据，已更新过则不再下载
     *
     */
    synchronized public boolean downloadDataAfterLoginDelay() {
        // Because the method is synchronized on this instance, concurrent callers run one at a
        // time. After a first caller succeeds and saves the flag, a second one returns here
        // without downloading.
        if (isLoginUpdateFinished()){
            LOGGER.debug("已更新过，不需要再更新了");
            return true;
        }

        // userId and token are read twice through getUser(), and both reads are expected to give
        // the user registered by the last successful login.
        String userId = UserModelImpl.getUser().getUserId();
        String token = UserModelImpl.getUser().getToken();

        //更新用户运动信息
        LOGGER.info("开始下载用户运动数据");
        // Sport info runs first. If it fails, sleep data is not tried and the flag stays false, so
        // the next call starts again from sport info.
        boolean isDownload = downloadUserSportIndo(userId,token);
        if (!isDownload) {
            LOGGER.info("download and save user sport info fail!!");
            return false;
        }
        //更新睡眠数据
        LOGGER.info("开始下载睡眠数据");
        // Sleep data is only downloaded after sport info has been saved. A failure here also
        // leaves the flag false, so sport info is downloaded again on the next call.
        isDownload = downloadSleepData(userId, token);
        if (!isDownload) {
            LOGGER.info("download and save sleep data fail!!");
            return false;
        }

        // Saved only after both steps return true. For example, if sport info succeeds but sleep
        // data fails, nothing is saved and both are fetched again later.
        updateLoginUpdateFinished(true);
        return true;
    }



    /**
     * Runs the per-area downloads in parallel on JobExecutor and blocks the caller until they
     * finish, one fails or the wait times out. Success re-logs the user in and posts the follow-up
     * sync events.
     */
    private boolean downloadDataAfterLoginMulExe() {
        // A single user model instance is used for clearing, logout and login in this method, so
        // all three act through the same object.
        IUserModel userModel = new UserModelImpl();
        String oldMoble = getMobileFromSp();
        //之前已登录的手机号不为空，并且与当前登录用户手机号不同
        boolean isNewUser = false;
        boolean hasOldUser = false;
        // A null or empty saved mobile means no earlier account. For example, a first install
        // gives hasOldUser false, and nothing is cleared whatever the current mobile is.
        if (oldMoble != null && oldMoble.length() > 0) {
            hasOldUser = true;
        }
        String mobilePhone = UserModelImpl.getUser().getMobile();
        String  userId = UserModelImpl.getUser().getUserId();

        // Example: saved "A" and current "B" gives isNewUser true. Saved "A" and current "A" keeps
        // the old tables, and the downloads then overwrite or merge into them.
        if (hasOldUser && !mobilePhone.equals(oldMoble)) {
            LOGGER.debug("之前用户手机号不为空且之前用户手机号与当前登录手机号不同，认为是新用户登录");
            isNewUser = true;
        }

        //新用户登录就清空之前用户的数据库相关数据
        if (isNewUser) {
            LOGGER.debug("之前用户不为空且新用户登录，清除原用户相关数据库表数据");
            // The clearing runs on the calling thread before any job is submitted, so no download
            // job writes rows that this call then removes.
            userModel.clearUserInfo();
        }

        // The final copies exist because the anonymous Runnables below may only capture
        // effectively final locals. userId and token are already effectively final.
        String token = UserModelImpl.getUser().getToken();
        final boolean finalIsNewUser = isNewUser;
        final boolean finalHasOldUser = hasOldUser;
        // Both values are reset before the first submit, so a failure left over from an earlier
        // login cannot end this wait loop early.
        jobs.set(0);
        stauts=true;
        // Each increment comes before its submitExec. The counter is therefore above zero before
        // the job can finish, and the loop below cannot see zero while work is still queued.
        jobs.incrementAndGet();
        // Product info needs no user id or token and does not depend on the other jobs, so it can
        // run in any order relative to them.
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                //更新产品信息
                LOGGER.info("开始下载产品信息");
                boolean isDownload = downloadSharkeyProductInfo();
                if (!isDownload) {
                    LOGGER.error("downloadSharkeyProductInfo fail!!");
                    // A failure only clears the flag. The job still logs completion and
                    // decrements, and the wait loop notices the cleared flag on its next 50 ms
                    // check.
                    stauts = false;
                }
                LOGGER.info("完成下载产品信息");
                // If the download throws instead of returning false, this decrement is skipped,
                // and the wait loop can then only end through the cleared flag or the timeout.
                jobs.decrementAndGet();
            }


        });

        jobs.incrementAndGet();
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                //更新手机软件参数
                LOGGER.info("开始下载手机软件参数");
                // The old-user flags are passed through, but downloadAppSoftParam does not read
                // them.
                boolean isDownload = downloadAppSoftParam(userId, token, finalHasOldUser, finalIsNewUser);
                if (!isDownload) {
                    LOGGER.info("download and save softParam fail!!");
                    stauts = false;
                }
                LOGGER.info("完成下载手机软件参数");
                jobs.decrementAndGet();
            }
        });


        jobs.incrementAndGet();
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                //更新用户信息
                LOGGER.info("开始下载用户信息");
                // User info is written to the User table. downloadUserSportIndo later reads the
                // nickname from that table during the delayed download.
                boolean isDownload = downloadUserInfo(userId, token);
                if (!isDownload) {
                    LOGGER.info("download and save userInfo fail!!");
                    stauts = false;
                }
                LOGGER.info("完成下载用户信息");
                jobs.decrementAndGet();
            }
        });


        jobs.incrementAndGet();
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                //更新事件提示
                LOGGER.info("开始下载事件提示");
                // Event results follow the same contract as the other jobs: false clears stauts,
                // and the decrement always follows.
                boolean isDownload = downloadEvent(userId, token);
                if (!isDownload) {
                    LOGGER.info("download and save eventInfo fail!!");
                    stauts = false;
                }
                LOGGER.info("完成下载事件提示");
                jobs.decrementAndGet();
            }
        });


        // Device info and card info share one job in this order. Card rows take their city code
        // from the device table by serial number, so the device table must be written first. If
        // the device download fails, the card download is skipped.
        jobs.incrementAndGet();
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                //更新设备信息
                LOGGER.info("开始下载设备信息");
                // Device info runs first inside this job so the device table already holds the
                // city codes that the card download looks up.
                boolean isDownload = downloadDeviceInfo(userId, token);
                if (!isDownload) {
                    LOGGER.info("download and save deviceInfo fail!!");
                    stauts = false;
                    // This path decrements and returns itself, so the card step and the shared
                    // decrement below are skipped without leaving the counter too high.
                    jobs.decrementAndGet();
                    return;
                }
                LOGGER.info("完成下载设备信息");
                //更新卡片信息
                LOGGER.info("开始下载卡片数据");
                // The card download runs only after a successful device download in the same
                // thread, so the two never run at the same time.
                isDownload = downloadDeviceCardInfo(userId, token);
                if (!isDownload) {
                    LOGGER.info("download and save device cardInfo fail!!");
                    stauts = false;
                }
                LOGGER.info("完成下载卡片数据");
                jobs.decrementAndGet();
            }
        });


        jobs.incrementAndGet();
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                //获取用户参数设置信息
                LOGGER.info("开始下载用户参数设置信息");
                // User parameter settings are written into the Account table, either updating the
                // existing account row or inserting a new one.
                boolean isDownload = downloadUserParamSet(userId, token);
                if (!isDownload) {
                    LOGGER.info("download and save userParamSet data fail!!");
                    stauts = false;
                }
                LOGGER.info("完成下载用户参数设置信息");
                jobs.decrementAndGet();
            }
        });


        jobs.incrementAndGet();
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                //获取用户银联信息
                LOGGER.info("开始下载银联信息");
                // UnionPay app info is fetched per device from the device table. It may therefore
                // read that table while the device job is still writing it.
                boolean isDownload = downloadUpAppInfo(userId, token);
                if (!isDownload) {
                    LOGGER.warn("login downloadUpAppInfo fail!!");
                    stauts = false;
                }
                LOGGER.info("完成下载银联信息");
                jobs.decrementAndGet();
            }
        });




        int timeCnt = 0;
        // Polls every 50 ms. The loop ends when every job has decremented jobs, when any job has
        // cleared stauts, or after 1001 sleeps, roughly 50 seconds. A timeout is reported as
        // failure. On early exit, jobs still running keep writing to the database after this
        // method returns.
        while(jobs.get()>0) {
            // timeCnt++ compares the value before incrementing, so the break happens on the check
            // after the 1001st sleep.
            if(timeCnt++>1000 || !stauts){
                // Setting the flag on timeout makes a timeout take the same logout path below as a
                // job that reported failure.
                stauts = false;
                break;
            }

            try {
                // An interrupt is only printed. The loop keeps polling, and the interrupted status
                // is not restored for the calling thread.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Any single failed job logs the user out, even though the other jobs may already have
        // written their data.
        if(!stauts){
            // Logout runs on the calling thread while jobs that have not finished may still be
            // writing to the database.
            userModel.logout();
            LOGGER.error("更新信息有失败!!");
            return false;
        }

        LOGGER.info("下载完成，登录成功");

        // The no-argument login runs only after every job has reported success. It is a different
        // call from login(user) in requestLogin.
        userModel.login();
        // Resets the flag so the next call to downloadDataAfterLoginDelay fetches sport and sleep
        // data again for this login.
        updateLoginUpdateFinished(false);

        // Events are posted in this order on the calling thread. Each subscriber then handles its
        // event according to its own EventBus thread mode.
        EventBus.getDefault().post(new LoginUpdateEvent());
        //更新用户头像
        EventBus.getDefault().post(new DownloadUserHeadPicEvent());
        //同步计步数据
        EventBus.getDefault().post(new SyncPedoDataEvent());
        //上传睡眠数据
        EventBus.getDefault().post(new UploadSleepDataEvent());
        //同步事件数据
        EventBus.getDefault().post(new EventSynSerDataEvent());
        //更新背景信息
        EventBus.getDefault().post(new DownloadUserBgPicEvent());

        //更新心率血氧
        JobExecutor.getIns().submitExec(new Runnable() {
            // This job is not counted in jobs and does not touch stauts, so its outcome never
            // changes the value this method returns.
            @Override
            public void run() {
                LOGGER.debug("请求下载心率血氧数据，下载十天");

                // Covers today and the ten days before: with addDays(-10), startTime is ten
                // calendar days back, so eleven dates in all. Results are not awaited, and the
                // method has already returned true.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // A new SimpleDateFormat is created inside the job, since instances of that class
                // must not be shared between threads.
                String endTime = simpleDateFormat.format(new Date());
                String startTime = simpleDateFormat.format(DateUtils.addDays(new Date(), -10));

                // Heart rate is requested before blood oxygen, one after the other on the same
                // executor thread.
                HeartOxygenBiz heartOxygenBiz = new HeartOxygenBiz();
                // Arguments go in the order endTime, startTime, which is the order HeartOxygenBiz
                // is called with in both places here.
                heartOxygenBiz.downloadHeartrate(endTime, startTime);
                heartOxygenBiz.downloadBloodOxygen(endTime, startTime);
            }
        });




        // Returning true means every counted job finished successfully before the timeout. The
        // heart-rate job and the event subscribers may still be running.
        return true;
    }




    /**
     * Sequential form of the login download. It stops and logs out at the first failing step, and
     * follow-up events are posted only when every step succeeds.
     */
    private boolean downloadDataAfterLoginExe(){
        // Same account-switch check as the parallel variant. When a different mobile logs in, the
        // earlier user's data is cleared before any download starts.
        IUserModel userModel = new UserModelImpl();
        String oldMoble = getMobileFromSp();
        //之前已登录的手机号不为空，并且与当前登录用户手机号不同
        boolean isNewUser = false;
        boolean hasOldUser = false;
        if(oldMoble!=null && oldMoble.length()>0){
            hasOldUser = true;
        }
        String mobilePhone = UserModelImpl.getUser().getMobile();
        String  userId = UserModelImpl.getUser().getUserId();

        // Example: saved "A", current "B" clears the old data. With no saved mobile, hasOldUser
        // stays false and nothing is cleared.
        if(hasOldUser && !mobilePhone.equals(oldMoble)){
            LOGGER.debug("之前用户手机号不为空且之前用户手机号与当前登录手机号不同，认为是新用户登录");
            isNewUser = true;
        }

        //新用户登录就清空之前用户的数据库相关数据
        if(isNewUser){
            LOGGER.debug("之前用户不为空且新用户登录，清除原用户相关数据库表数据");
            userModel.clearUserInfo();
        }

        //更新产品信息
        LOGGER.info("开始下载产品信息");
        String token = UserModelImpl.getUser().getToken();
        // Steps run on the calling thread in a fixed order. Each failure logs out at once, and
        // data from earlier successful steps stays in the database.
        boolean isDownload = downloadSharkeyProductInfo();
        if(!isDownload){
            userModel.logout();
            LOGGER.error("downloadSharkeyProductInfo fail!!");
            return false;
        }

        //更新手机软件参数
        LOGGER.info("开始下载手机软件参数");

        // The raw flags are passed here, where the parallel variant has to pass final copies to
        // its job.
        isDownload = downloadAppSoftParam(userId, token, hasOldUser, isNewUser);
        if(!isDownload){
            userModel.logout();
            LOGGER.info("download and save softParam fail!!");
            return false;
        }

        //更新用户信息
        LOGGER.info("开始下载用户信息");
        isDownload = downloadUserInfo(userId, token);
        if(!isDownload){
            userModel.logout();
            LOGGER.info("download and save userInfo fail!!");
            return false;
        }

        //更新事件提示
        LOGGER.info("开始下载事件提示");
        isDownload = downloadEvent(userId, token);
        if(!isDownload){
            userModel.logout();
            LOGGER.info("download and save eventInfo fail!!");
            return false;
        }

        //更新设备信息
        LOGGER.info("开始下载设备信息");
        // Device info comes before card info for the same reason as in the parallel variant: card
        // rows read their city code from the device table by serial number.
        isDownload = downloadDeviceInfo(userId, token);
        if(!isDownload){
            userModel.logout();
            LOGGER.info("download and save deviceInfo fail!!");
            return false;
        }

        //更新卡片信息
        LOGGER.info("开始下载卡片数据");
        isDownload = downloadDeviceCardInfo(userId, token);
        if(!isDownload){
            userModel.logout();
            LOGGER.info("download and save device cardInfo fail!!");
            return false;
        }

        LOGGER.info("开始下载用户参数设置信息");
        // Parameter settings and UnionPay info come last. A failure in either still logs out after
        // every earlier step has already written its data.
        isDownload = downloadUserParamSet(userId, token);
        if (!isDownload) {
            userModel.logout();
            LOGGER.info("download and save userParamSet data fail!!");
            return false;
        }

        LOGGER.info("开始下载银联信息");
        isDownload = downloadUpAppInfo(userId, token);
        if (!isDownload) {
            userModel.logout();
            LOGGER.warn("login downloadUpAppInfo fail!!");
            return false; 
        }



        // Login and the reset of the delayed-download flag happen only after all eight steps
        // succeed.
        userModel.login();
        updateLoginUpdateFinished(false);

        // The follow-up events match those of the parallel variant and are posted in the same
        // order.
        EventBus.getDefault().post(new LoginUpdateEvent());
        //更新用户头像
        EventBus.getDefault().post(new DownloadUserHeadPicEvent());
        //同步计步数据
        EventBus.getDefault().post(new SyncPedoDataEvent());
        //上传睡眠数据
        EventBus.getDefault().post(new UploadSleepDataEvent());
        //同步事件数据
        EventBus.getDefault().post(new EventSynSerDataEvent());
        //更新背景信息
        EventBus.getDefault().post(new DownloadUserBgPicEvent());

        //更新心率血氧
        JobExecutor.getIns().submitExec(new Runnable() {
            // Same ten-day heart-rate and blood-oxygen request as the parallel variant, run on the
            // executor without being awaited.
            @Override
            public void run() {
                LOGGER.debug("请求下载心率血氧数据，下载十天");

                // The dates are formatted inside the job on its own SimpleDateFormat, as in the
                // parallel variant.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String endTime = simpleDateFormat.format(new Date());
                String startTime = simpleDateFormat.format(DateUtils.addDays(new Date(), -10));

                HeartOxygenBiz heartOxygenBiz = new HeartOxygenBiz();
                heartOxygenBiz.downloadHeartrate(endTime, startTime);
                heartOxygenBiz.downloadBloodOxygen(endTime, startTime);
            }
        });

        return true;
    }

    /**
     * 从服务器下载各设备的银联卡应用信息
     */
    private boolean downloadUpAppInfo(String userId, String token) {
        // saveTradeFromSer is never changed, so false comes only from an exception or an
        // unexpected code. Example: device 1 with blank ExtraData is skipped, device 2 with "0002"
        // is skipped, and device 3 with "0005" returns false while rows already saved stay.
        boolean saveTradeFromSer = true;
        // With no local devices there is nothing to query, and the step counts as success.
        List<Device> devList = (new DeviceDbImpl()).findAll();
        if (null == devList || devList.isEmpty()) {
            return saveTradeFromSer;
        }
        IUpAppDb appInfoDb = new UpAppDbImpl();
        for (Device dev : devList) {
            UpCardApplyInfos appInfoUpdate=null;
            // A device with blank ExtraData gets no request at all, so only devices that carry
            // extra data are asked for UnionPay info.
            if (StringUtils.isBlank(dev.getExtraData())) {
                LOGGER.info("[{}]ExtraData null, not up dev, skip downloadUpAppInfo!",dev.getName());
                continue;
            }
            UnionpayAppInfoDownloadResp resp = null;
            try {
                // An exception for one device stops the whole loop. Devices not reached yet get no
                // update.
                resp = UnionpayAppInfoDownloadReq.downloadUnionpayAppInfo(userId, token, dev.getSerial_number());
            } catch (Throwable e) {
                LOGGER.error("downloadUpAppInfo exp!", e);
                return false;
            }
            String retCode = resp.getHead().getResultCode();
            String appInfoUpJson = null;
            // "0002" from this request means the device has nothing to download.
            if ("0002".equals(retCode)) {
                continue;
            }
            if ("0000".equals(retCode)) {
                // The app info arrives as a JSON string inside the response body and is parsed
                // separately below.
                appInfoUpJson = resp.getBodyRes().getPhoneSoftParam().getUnionpayAppInfo();
                if (StringUtils.isBlank(appInfoUpJson)) {
                    continue;
                }
                try {
                    // appInfoUpdate is declared inside the loop, so a parse failure leaves it null
                    // for this device only, and the device is skipped without failing the step.
                    appInfoUpdate = (new Gson()).fromJson(appInfoUpJson, UpCardApplyInfos.class);
                } catch (Exception e) {
                    LOGGER.error("appInfoUpJson parse exp!", e);
                }
                if (null == appInfoUpdate) {
                    continue;
                }
            } else {
                LOGGER.error("downloadUpAppInfo fail, retCode:{}", retCode);
                return false;
            }

            // A parsed object with no card entries is logged with the raw JSON and skipped, and
            // nothing is deleted for that device.
            List<UpAppDataJson> resAppInfoList = appInfoUpdate.getCardApplyInfos();
            if (null == resAppInfoList || resAppInfoList.isEmpty()) {
                LOGGER.warn("appInfoUpJson[{}] from ser error:{}", dev.getName(), appInfoUpJson);
                continue;
            }

            for (UpAppDataJson res:resAppInfoList) {
                UpAppData data = new UpAppData();
                data.setAppAid(res.getAppAid());
                data.setStatus(res.getStatus());
                data.setMpanId(res.getMpanId());
                data.setMpan(res.getMpan());
                data.setAppIcon(res.getAppIcon());
                data.setAppName(res.getAppName());
                data.setAppProviderName(res.getAppProviderName());
                data.setCardType(res.getCardType());
                data.setDefCard(res.getDefCard());
                data.setIssuerName(res.getIssuerName());
                data.setLastDigits(res.getLastDigits());
                // Records are keyed per device through the serial number, and saveOrUp lets a
                // repeated download replace earlier rows.
                data.setDevId(dev.getSerial_number());
                appInfoDb.saveOrUp(data);
            }
        }


        return saveTradeFromSer;
    }


    /**
     * The user info result is ignored, and the background picture event is posted whether or not
     * it succeeded.
     */
    public void downloadAfterRegister(String userId,String token) {
        // Runs on the calling thread. Only user info is downloaded, none of the other login
        // download steps.
        LOGGER.info("start..downloadAfterRegister..");
        downloadUserInfo(userId, token);

        EventBus.getDefault().post(new DownloadUserBgPicEvent());
    }

    /**
     * 下载产品相关信息
     * @return
     */
    private boolean downloadSharkeyProductInfo(){

        // The whole product-info step is delegated to the model, and its boolean becomes this
        // step's result.
        SharkeyProductInfoModel model = new SharkeyProductInfoModel();
        return model.loadFromServer();
    }

    /**
     * 获取用户参数设置信息
     * @param userId
     * @param token
     * @return
     */
    private boolean downloadUserParamSet(String userId,String token){

        // Stays false unless a "0000" response is fully saved. Unlike several other steps, this
        // one has no extra result-code check after the catch.
        boolean resultFlag = false;

        try {
            // The request may throw, and any Throwable is caught below and turns into a false
            // result.
            UserParamSetDownloadResp resp = UserParamSetDownloadReq.userParamSetDownloadReq(userId, token);
            
            if ("0000".equals(resp.getHead().getResultCode())) {
                UserParamSetDownloadBodyResp.UserEventParam userEventParam = resp.
                        getBodyRes().getPhoneSoftParam().getUserEventParam();
                UserParamSetDownloadBodyResp.PaymentParam paymentParam = resp.getBodyRes().
                        getPhoneSoftParam().getPaymentParam();
                // The sedentary block has no default. When it is null, the sedentary columns of
                // the account are left as they were.
                UserParamSetDownloadBodyResp.SendentaryParam sendentaryParam = resp.getBodyRes().getPhoneSoftParam().getSendentaryParam();
                if (null == userEventParam) {
                    // With these defaults, changeUserParamToAccount stores phone push 1, SMS push
                    // 2, event push 1, phone delay 0, heart 1 and raise-to-wake 1.
                    userEventParam = new UserParamSetDownloadBodyResp.UserEventParam();
                    userEventParam.setSwitchPhonePush("0");
                    userEventParam.setSwitchSmsPush("1");
                    userEventParam.setSwitchEventPush("0");
                    userEventParam.setSwitchPhoneDelay("0");
                    userEventParam.setSwitchHeartValue("0");
                    userEventParam.setSwitchRaiseToWake("0");
                }
                if (null == paymentParam) {
                    // With these defaults the account gets trade remind 1, balance remind 2 and a
                    // balance threshold of 10.
                    paymentParam = new UserParamSetDownloadBodyResp.PaymentParam();
                    paymentParam.setSwitchTradeRemind("0");
                    paymentParam.setSwitchBalanceRemind("1");
                    paymentParam.setBalanceRemindValue("10");
                    paymentParam.setNoConnTimeLimit("30");
                }

                AccountDbImpl accountDb = new AccountDbImpl();
                // An existing account row keeps every field this step does not set. A missing row
                // is created with only the fields filled below.
                Account account = accountDb.getAccount();
                if (account != null) {
                    //本地数据库有账号数据
                    changeUserParamToAccount(userEventParam,paymentParam,sendentaryParam,account);
                    // insertOrReplace writes the changed account back, while a new account goes
                    // through insert.
                    accountDb.insertOrReplace(account);
                }else{
                    //本地数据库没账号数据
                    Account newAccount = new Account();
                    changeUserParamToAccount(userEventParam,paymentParam,sendentaryParam,newAccount);
                    accountDb.insert(newAccount);
                }

                resultFlag = true;

            }else{
                LOGGER.error("downloadUserParamSet is fail");
            }
        } catch (Throwable e) {
            // Any exception, including a non-numeric switch value in changeUserParamToAccount,
            // makes this step fail and leaves the account unsaved.
            e.printStackTrace();
            LOGGER.error("login download userParamSet data error!!", e);
        }

        return resultFlag;
    }


    /**
     * Server switches arrive as "0"/"1" and are stored shifted by one, so "0" becomes 1 and "1"
     * becomes 2. Phone delay and the numeric values are stored unshifted. Blank values get the
     * same stored numbers as the defaults above, for example SMS push blank becomes 2.
     */
    private void changeUserParamToAccount(UserParamSetDownloadBodyResp.UserEventParam userEventParam,
                                          UserParamSetDownloadBodyResp.PaymentParam paymentParam,
                                           UserParamSetDownloadBodyResp.SendentaryParam sendentaryParam,
                                        Account account) {

        // Example: "0" is stored as 1 and "1" as 2. A blank value is stored as 1, the same as a
        // server "0".
        if (StringUtils.isBlank(userEventParam.getSwitchPhonePush())) {
            account.setSwitch_phone_push(1);
        } else {
            account.setSwitch_phone_push(Integer.parseInt(userEventParam.getSwitchPhonePush())+1);
        }

        if (StringUtils.isBlank(userEventParam.getSwitchSmsPush())) {
            account.setSwitch_sms_push(2);
        } else {
            account.setSwitch_sms_push(Integer.parseInt(userEventParam.getSwitchSmsPush())+1);
        }

        if (StringUtils.isBlank(userEventParam.getSwitchEventPush())) {
            account.setSwitch_event_push(1);
        } else {
            account.setSwitch_event_push(Integer.parseInt(userEventParam.getSwitchEventPush())+1);
        }

        // Phone delay is not shifted. For example, "5" is stored as 5 and a blank value as 0.
        if (StringUtils.isBlank(userEventParam.getSwitchPhoneDelay())) {
            account.setSwitch_phone_delay(0);
        } else {
            account.setSwitch_phone_delay(Integer.parseInt(userEventParam.getSwitchPhoneDelay()));
        }

        // Heart and raise-to-wake follow the same +1 rule. For example, a server "1" is stored as
        // 2.
        if (StringUtils.isBlank(userEventParam.getSwitchHeartValue())) {
            account.setSwitch_heart(1);
        } else {
            account.setSwitch_heart(Integer.parseInt(userEventParam.getSwitchHeartValue())+1);
        }

        if (StringUtils.isBlank(userEventParam.getSwitchRaiseToWake())) {
            account.setSwitch_reverse_wrist(1);
        } else {
            account.setSwitch_reverse_wrist(Integer.parseInt(userEventParam.getSwitchRaiseToWake())+1);
        }

        if (StringUtils.isBlank(paymentParam.getSwitchTradeRemind())) {
            account.setSwitch_tradeRemind(1);
        } else {
            account.setSwitch_tradeRemind(Integer.parseInt(paymentParam.getSwitchTradeRemind())+1);
        }

        // Balance remind blank becomes 2, the same as a server "1". Trade remind blank becomes 1,
        // the same as a server "0".
        if (StringUtils.isBlank(paymentParam.getSwitchBalanceRemind())) {
            account.setSwitch_balanceRemind(2);
        } else {
            account.setSwitch_balanceRemind(Integer.parseInt(paymentParam.getSwitchBalanceRemind())+ 1);
        }

        // Blank or non-numeric threshold text falls back to 10. The numeric test is done on the
        // trimmed text.
        if (StringUtils.isBlank(paymentParam.getBalanceRemindValue()) || !StringUtils.isNumeric(paymentParam.getBalanceRemindValue().trim())) {
            account.setBalanceRemindValue(10);
        } else {
            // Example: " 20 " is trimmed and stored as 20. "-5" fails isNumeric because of the
            // sign, so 10 is stored.
            account.setBalanceRemindValue(Integer.parseInt(paymentParam.getBalanceRemindValue().trim()));
        }

        if (sendentaryParam == null) {
            return;
        }

        // Sedentary fields overwrite the account only when the server value is non-blank. The
        // switch is shifted by one like the others.
        if (!StringUtils.isBlank(sendentaryParam.getSwitchSendentaryRemind())) {
            // Example: a sedentary switch of "1" is stored as 2, while a blank switch keeps the
            // account's current value.
            account.setSedentary_switch(Integer.parseInt(sendentaryParam.getSwitchSendentaryRemind())+1);
        }
        if (!StringUtils.isBlank(sendentaryParam.getSendentaryRemindValue())) {
            // The interval is parsed as a number, while start time, end time and repeat are stored
            // as the server text.
            account.setSedentary_interval(Integer.parseInt(sendentaryParam.getSendentaryRemindValue()));
        }
        if (!StringUtils.isBlank(sendentaryParam.getSendentaryStartTime())) {
            account.setSedentary_starttime(sendentaryParam.getSendentaryStartTime());
        }
        if (!StringUtils.isBlank(sendentaryParam.getSendentaryEndTime())) {
            account.setSedentary_endtime(sendentaryParam.getSendentaryEndTime());
        }
        if (!StringUtils.isBlank(sendentaryParam.getSendentaryRepeatValue())) {
            account.setSedentary_repeat(sendentaryParam.getSendentaryRepeatValue());
        }

    }


    /**
     * 下载睡眠数据
     * @param userId
     * @param token
     * @return
     */
    private boolean downloadSleepData(String userId, String token) {

        // retCode ends up holding the raw-data code of the last device processed.
        String retCode = "";

        try {
            // With no devices there is nothing to download, so the step counts as success and the
            // stored sleep tables are left untouched.
            List<Device> devList = (new DeviceDbImpl()).findAll();
            if (null == devList || devList.isEmpty()) {
                return true;
            }
            // The device model turns each stored row into a SharkeyDevice, whose getTypeSer value
            // is sent with both sleep requests.
            SharkeyDeviceModel sDvMdl = new SharkeyDeviceModel();

            // Raw data window: today minus two days through today, three calendar dates in all.
            // The same bounds are used to query and merge local rows.
            String start = TimeTransferUtils.transferStringFromDate(DateUtils.addDays(new Date(), -2), "yyyy-MM-dd");
            String end = TimeTransferUtils.transferStringFromDate(new Date(), "yyyy-MM-dd");
            SleepDataDbImpl dataDb = new SleepDataDbImpl();
            SleepResultDbImpl resultDb = new SleepResultDbImpl();
            SleepDetailDbImpl detailDb = new SleepDetailDbImpl();

            for(Device dev : devList) {
                SharkeyDevice sDv = sDvMdl.initFromDeviceDb(dev);
               //从上周一开始下载睡眠解析数据
                String start2 = TimeTransferUtils.transferStringFromDate(DateUtils.addDays(DateCalcUtils.getMondayOfThisWeek(), -7), "yyyy-MM-dd");
                SleepDataDownloadResp sleepResultDataDownLoadResp = SleepDataDownloadReq.SleepDataDownload(
                        sDv.getTypeSer(),dev.getSerial_number(), userId, token,start2, end);

                // "0036" is accepted like "0000" but carries no data to store, and the raw-data
                // request still follows.
                retCode = sleepResultDataDownLoadResp.getHead().getResultCode();
                if ("0036".equals(retCode) || "0000".equals(retCode)) {
                        //成功下载并写入睡眠数据库
                        if ("0000".equals(retCode)) {
                            List<SleepDataDownloadRespBody.SleepDataDownloadRespSleepData> resultList =
                                sleepResultDataDownLoadResp.getBodyRes().getSportsMonitor().getSleepDatalList();
                            List<SleepDataDownloadRespBody.SleepDataDownloadRespSleepDetail> resultDetailList =
                                sleepResultDataDownLoadResp.getBodyRes().getSportsMonitor().getSleepDetailList();
                            // Only a "0000" response has a body to read. Both result lists are
                            // passed together so details and totals are handled per device.
                            dealSleepResultData(resultList,resultDetailList,resultDb,detailDb,dev.getSerial_number());
                        }

                    //下载最近两天到今天的睡眠原始数据
                    SleepOriginalDataDownloadResp sleepOriDataDownLoadResp = SleepOriginalDataDownloadReq.SleepOriginalDataDownload(
                            sDv.getTypeSer(),dev.getSerial_number(), userId, token,start, end);
                    // The raw-data code replaces the result-data code in retCode, so only raw-data
                    // codes reach the final check.
                    retCode = sleepOriDataDownLoadResp.getHead().getResultCode();
                    if ("0036".equals(retCode) || "0000".equals(retCode)) {
                        //成功下载并写入睡眠数据库
                        if ("0000".equals(retCode)) {
                            List<SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData> oriDataList =
                                sleepOriDataDownLoadResp.getBodyRes().getSportsMonitor().getSleepDataList();

                            // Raw data is merged rather than replaced, using the same three-date
                            // window that the local query uses.
                            dealSleepOriginalData(oriDataList,dataDb,start,end,dev.getSerial_number());
                        }
                    }else{
                        LOGGER.debug("login download sleep original data fail");
                        // Any other code ends the whole step at once. Devices before this one have
                        // already been written, and later devices are not requested.
                        return false;
                    }
                }else{
                    LOGGER.debug("login download sleep result data fail");
                    return false;
                }
            }
        } catch (Exception e) {
            // A failure while handling one device, including inside the merge, stops the step and
            // makes it fail.
            LOGGER.error("login download sleep data error!!", e);
            return false;
        } catch (Throwable e) {
            LOGGER.error("login download sleep data error!!", e);
            return false;
        }

        //最后的返回码为0036或0000视为成功
        return "0036".equals(retCode) || "0000".equals(retCode);

    }

    /**
     * For each list that is non-empty, the device's stored rows are deleted before the server rows
     * are inserted. An empty server list keeps local rows. Rows that fail to parse are dropped
     * silently.
     */
    private void dealSleepResultData(List<SleepDataDownloadRespBody.SleepDataDownloadRespSleepData> resultList,
                                     List<SleepDataDownloadRespBody.SleepDataDownloadRespSleepDetail> resultDetailList, SleepResultDbImpl resultDb,
                                     SleepDetailDbImpl detailDb,String serial_number) {
        //保存详细数据
        if (null != resultDetailList && resultDetailList.size() > 0) {
            //覆盖前先删除
            detailDb.deleteByDevId(serial_number);
            // Details are collected into one list so they go in one transaction after the device's
            // old details were deleted.
            ArrayList<SleepDetail> detailList = new ArrayList<SleepDetail>();
            for (SleepDataDownloadRespBody.SleepDataDownloadRespSleepDetail dateLst : resultDetailList) {
                SleepDetail detail = changeServerDetail2Db(dateLst,serial_number);
                if(detail!=null){
                    detailList.add(detail);
                }
            }
            // If every row fails to parse, the delete above has still run and an empty list is
            // inserted, leaving the device with no detail rows.
            detailDb.insertInTx(detailList);
        }
        //保存结果统计数据
        if (null != resultList && resultList.size() > 0) {
            //覆盖前先删除
            resultDb.deleteByDevId(serial_number);
            // Totals are handled like details: delete by device, then insert every row that
            // parsed.
            ArrayList<SleepResult> resultLst = new ArrayList<SleepResult>();
            for (SleepDataDownloadRespBody.SleepDataDownloadRespSleepData dateLst : resultList) {
                SleepResult sr = changeServerSleepResult2Db(dateLst,serial_number);
                if(sr!=null){
                    resultLst.add(sr);
                }
            }
            resultDb.insertInTx(resultLst);
        }
    }

    /**
     * Returns null on any parse failure so that the caller drops the row. Rows from the server are
     * marked synstate 2.
     */
    private SleepResult changeServerSleepResult2Db(SleepDataDownloadRespBody.SleepDataDownloadRespSleepData dateLst,String serial_number) {
        // Any non-numeric minute field or unparseable date throws inside the try, and the row is
        // dropped.
        try {
            SleepResult sr = new SleepResult();
            sr.setDeviceId(serial_number);
            sr.setDeepMinutes(Integer.parseInt(dateLst.getDeepSleep()));
            sr.setLightMinutes(Integer.parseInt(dateLst.getLightSleep()));
            sr.setSynstate(2);
            // The sleep date becomes minutes since 1970, the same key the raw-data merge uses for
            // its time comparisons.
            sr.setTimeMinutes(TimeTransferUtils.getMinutesFrom1970ToDate(dateLst.getSleepDate()));
            sr.setTotalMinutes(Integer.parseInt(dateLst.getTotalSleep()));
            return sr;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Returns null on any parse failure so the caller drops the row. Rows from the server are
     * marked synstate 2.
     */
    private SleepDetail changeServerDetail2Db(SleepDataDownloadRespBody.SleepDataDownloadRespSleepDetail dateLst,String serial_number) {
        try {
            SleepDetail sd = new SleepDetail();
            // Deep, start and end minutes are parsed as integers, so one bad value drops the whole
            // detail row.
            sd.setDeep(Integer.parseInt(dateLst.getDeepMinutes()));
            sd.setDeviceId(serial_number);
            sd.setSleepEndMinutes(Integer.parseInt(dateLst.getEndMinutes()));
            sd.setSleepStartMinutes(Integer.parseInt(dateLst.getStartMinutes()));
            sd.setSynstate(2);
            sd.setTimeMinutes(TimeTransferUtils.getMinutesFrom1970ToDate(dateLst.getSleepDetailDate()));
            return sd;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 处理服务器睡眠原始数据，因为可能本地有数据，所以需要合并
     * @param oriDataList
     * @param dataDb
     * @param start
     * @param end
     * @param serial_number
     */
    private void dealSleepOriginalData(List<SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData> oriDataList,
                                       SleepDataDbImpl dataDb,String start,String end,String serial_number) throws Exception {

        // With no server rows, local raw data stays as it is and nothing is recomputed.
        if (null == oriDataList || oriDataList.size() == 0) {
            //服务器没有睡眠原始数据
            return ;
        }
        //先对列表进行排序
        Collections.sort(oriDataList, new sleepOriDataComparator());

        //下载后需要合并本地数据
        long localMinStart = TimeTransferUtils.getMinutesFrom1970ToDate(start);
        long localMinEnd = TimeTransferUtils.getMinutesFrom1970ToDate(end);

        //查询该设备时间段内的现有睡眠数据
        List<SleepData> existData = dataDb.findSleepDataByDeviceIdAndTime(serial_number,localMinStart,localMinEnd);
        //本地原始数据为空，直接插入服务器数据
        if (existData == null || existData.size() == 0) {
            //去掉最后一条原始数据末尾的H
            String tempMin = StringUtils.stripEnd(oriDataList.get(oriDataList.size() - 1).getRawData(), "H");
            oriDataList.get(oriDataList.size() - 1).setRawData(tempMin);

            List<SleepData> insertData = new ArrayList<SleepData>();
            for(SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData data : oriDataList){
                // Rows that fail conversion are skipped, and only the ones that converted are
                // inserted, in one transaction.
                SleepData sd = changeSeverOriginalData(data,serial_number);
                if(sd!=null){
                    insertData.add(sd);
                }
            }
            if (insertData.size() > 0) {
                dataDb.insertInTx(insertData);
            }
            return ;
        }
        //本地有数据，需要合并
        //本地最后一个点的数据记录的时间以此判断融合
        int lastSleepDate = existData.get(existData.size()-1).getTimeMinutes();

        //服务器数据时间与本地记录最后的时间相比较，
        for(SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData data : oriDataList){

            //服务器数据时间转换成1970年到现在的分钟数
            int tempDateMinutes = TimeTransferUtils.getMinutesFrom1970ToDate(data.getSleepDate());

            // Example: local last time 1000 and server rows at 900, 1000 and 1100. 1100 is
            // stripped and inserted, 900 replaces or fills the local row, and 1000 is only
            // re-marked.
            if (tempDateMinutes > lastSleepDate) {//比本地最后记录新的数据，去掉末尾的H后插入

                String tempMin = StringUtils.stripEnd(data.getRawData(), "H");
                data.setRawData(tempMin);

                SleepData sd = changeSeverOriginalData(data,serial_number);
                if(sd!=null){
                    dataDb.insert(sd);
                }
            }
            // For older times the server raw data and start minutes win. A local row that exists
            // keeps its id and is updated in place through insertOrReplace.
            if (tempDateMinutes < lastSleepDate) {
                //对应的时间已存在
                SleepData sd = dataDb.findSleepDataByDeviceIdAndTime(serial_number,tempDateMinutes);
                if(sd == null){
                    //本地没有对应时间的点，用服务器数据
                    sd = changeSeverOriginalData(data,serial_number);
                }else{
                    //更新本地数据库
                    sd.setRawData(data.getRawData());
                    // The server start minutes are parsed here without a guard, so a non-numeric
                    // value throws out of the merge and fails the sleep download.
                    sd.setStartMinutes((Integer.parseInt(data.getStartMinutes())));
                    sd.setSynstate(2);
                }
                if (sd != null){
                    dataDb.insertOrReplace(sd);
                }
            }
            // Here the local row is looked up by the same minute value that came from existData,
            // and its raw data is left untouched.
            if (tempDateMinutes == lastSleepDate){
                SleepData sd = dataDb.findSleepDataByDeviceIdAndTime(serial_number, lastSleepDate);
                sd.setSynstate(1);
                dataDb.update(sd);
            }
        }
        // deleteList collects the rows to be written back, and insertList first holds the re-read
        // window.
        List<SleepData> deleteList = new ArrayList<>();
        List<SleepData> insertList = dataDb.findSleepDataByDeviceIdAndTime(serial_number,localMinStart,localMinEnd);
        // Re-reads the merged window. Because existData was non-empty, this list is expected to
        // have at least one row. Its last row is treated as the open, still-growing record and is
        // kept out of padding.
        SleepData lastSleepData = insertList.get(insertList.size()-1);
        // The last row is stripped again because rows merged from older server data may still end
        // in "H".
        lastSleepData.setRawData(StringUtils.stripEnd(lastSleepData.getRawData(), "H"));
        deleteList.add(lastSleepData);
        insertList.remove(lastSleepData);
        if (insertList.size() > 0) {
            for (SleepData insertData : insertList) {
                String resultData = insertData.getRawData();
                if (1 == insertData.getType()) {
                    // Example: a type 1 row of 576 or more characters gets getCompleteData with
                    // zero or a negative count.
                    String completeStr = SleepUtils.getCompleteData(576 - resultData.length());
                    resultData = resultData + completeStr;
                }
                if (insertData.getType() == 0) {
                    // Type 0 rows are padded toward 2880 characters. Rows of any other type are
                    // written back unpadded.
                    String completeStr = SleepUtils.getCompleteData(2880 - resultData.length());
                    resultData = resultData + completeStr;
                }
                insertData.setRawData(resultData);
                deleteList.add(insertData);
            }

        }

        // Stores the stripped last row together with every padded row in one transaction. Type 1
        // rows are padded up to 576 characters and type 0 rows up to 2880. For example, a type 1
        // row with 500 characters gets getCompleteData(76) appended. The last row is only stripped
        // of trailing "H", never padded.
        dataDb.insertOrReplaceInTx(deleteList);

        // Every row in the window is recomputed after the merge so that derived results match the
        // merged raw data.
        List<SleepData> sleepDatasList = dataDb.findSleepDataByDeviceIdAndTime(serial_number,localMinStart,localMinEnd);
        // Each row in the window is recalculated one at a time through SleepControl, after the
        // padded rows have been written.
        for (SleepData data : sleepDatasList) {
            SleepControl.calculateAndSave(data, dataDb);
        }

    }

    /**
     * Returns null when a numeric field or the date cannot be parsed, so that callers skip the
     * row. Type comes from the server data type as an integer.
     */
    private SleepData changeSeverOriginalData(SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData data, String serial_number) {
        // Returns null when a numeric field or the date cannot be parsed, so that callers skip the
        // row. Type comes from the server data type as an integer.
        try {
            SleepData sd = new SleepData();
            sd.setDeviceId(serial_number);
            sd.setRawData(data.getRawData());
            sd.setStartMinutes((Integer.parseInt(data.getStartMinutes())));
            sd.setSynstate(2);
            // The row time key is minutes since 1970, the value the merge compares with
            // lastSleepDate.
            sd.setTimeMinutes(TimeTransferUtils.getMinutesFrom1970ToDate(data.getSleepDate()));//服务器数据时间转换成1970年到现在的分钟数
            sd.setType(Integer.parseInt(data.getDataType()));
            return sd;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 用于排序服务器返回的睡眠列表，防止顺序错乱
     */
    class sleepOriDataComparator implements Comparator<SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData> {

        @Override
        public int compare(SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData sd1, SleepOriginalDataDownloadRespBody.SleepOriginalDataDownloadRespSleepData sd2) {
            // The sleep dates are compared as strings, so the order is lexical. It matches date
            // order only when all dates share one fixed-width format.
            return sd1.getSleepDate().compareTo(sd2.getSleepDate());
        }
    }

    /**
     * True for null or zero length. Whitespace-only strings count as present.
     */
    private boolean isNull(String param){
        // Used for the sport parameters, where a value of "" takes the default while " " is kept
        // as it is.
        if (param==null || param.length()==0){
            return true;
        }
        return false;
    }


    /**
     * Downloads sport parameters into the in-memory user and the local sports-info row. Missing
     * values fall back to fixed defaults: "1990", "170", "0", "10000" and "60". Code "0000" counts
     * as success even if saving then throws.
     */
    private boolean downloadUserSportIndo(String userId, String token){
        boolean resultFlag = false;
        String retCode = "";
        try {
           // The same two leading arguments, "0201" and "", are also passed to NotifyDataDownload
           // and SoftParamDownload below.
           SportParamQueryResp resp = SportParamQueryReq.SportParamQuery("0201", "", userId,
                    token);
            retCode = resp.getHead().getResultCode();
            if("0000".equals(resp.getHead().getResultCode())) {
                /*将运动参数保存*/
                SportParamQueryRespBody.SportParamQueryRespSportsMonitor spm = resp.getBodyRes().getSportsMonitor();
                // The local user row is read only for its nickname. A missing row throws, but the
                // "0000" check at the end still reports success.
                User user = new UserDbImpl().getUser();
                UserBean.SportsInfo info = new UserBean.SportsInfo();
                info.setAge(isNull(spm.getUserAge())?"1990":spm.getUserAge());
                info.setHeight(isNull(spm.getUserHeight())?"170":spm.getUserHeight());
                // Nickname comes from the local User table, so a user row is expected to exist
                // before this runs.
                info.setNickName(user.getNickName());
                info.setSex(isNull(spm.getUserSex())?"0":spm.getUserSex());
                info.setStepTarget(isNull(spm.getTargetStepNum())?"10000":spm.getTargetStepNum());
                info.setWeight(isNull(spm.getUserWeight())?"60":spm.getUserWeight());
                // The in-memory user is updated before the database row, so a later failure in
                // this block leaves the two out of step.
                UserModelImpl.getUser().setSportsInfo(info);
                UserSportsInfoDbImpl db = new UserSportsInfoDbImpl();
                //进行值的覆盖
                UserSportsInfo ui = db.getUserSportsInfo(userId);
                UserSportsInfo userSpofrsInfo = new UserSportsInfo();
                if (null == ui) {
                    ui = userSpofrsInfo;
                }

                ui.setOtherInfo(isNull(spm.getOtherInfo())?"":spm.getOtherInfo());
                ui.setUserAge(isNull(spm.getUserAge())?"1990":spm.getUserAge());
                ui.setUserHeight(isNull(spm.getUserHeight())?"170":spm.getUserHeight());
                ui.setUserId(userId);
                ui.setUserSex(isNull(spm.getUserSex())?"0":spm.getUserSex());
                ui.setUserWeight(isNull(spm.getUserWeight())?"60":spm.getUserWeight());
                //设置的步数不为空的时候要做处理
                if (isNull(spm.getTargetStepNum())) {
                    //服务器返回的步数为空但是本地数据库的步数不为空的，保持本地数据库的步数不变，不用管；本地数据库的步数为空的，要设置默认的步数
                    if (isNull(ui.getTargetStepNum())) {
                        ui.setTargetStepNum("10000");
                    }
                } else {
                    //服务器返回的步数不为空，那么直接覆盖到本地数据库
                    ui.setTargetStepNum(spm.getTargetStepNum());
                }

                // This overrides the otherInfo set above. A missing height writes the marker
                // "stepFromOldVer", otherwise otherInfo is cleared.
                if (isNull(spm.getUserHeight())) {
                    //服务器没有身高时标记为旧版本数据
                    ui.setOtherInfo("stepFromOldVer");
                }else{
                    ui.setOtherInfo("");
                }

                // One insertOrReplace writes the merged row. Reaching it sets resultFlag, though
                // "0000" already decides the result.
                db.insertOrReplace(ui);
                resultFlag = true;
            }
        } catch (Exception e) {
            LOGGER.error("login download appsoftparam error!!", e);
        } catch (Throwable e) {
            LOGGER.error("login download appsoftparam error!!", e);
        }

        //返回码为0000视为成功
        if("0000".equals(retCode)){
            // Any "0000" response counts as success, even if the body was missing or saving
            // failed.
            return true;
        }else{
            return resultFlag;
        }
    }


    /**
     * 下载设备信息接口
     * @return true  下载成功
     *         false 下载失败
     */
    private boolean downloadDeviceInfo(String userId, String token) {
        boolean resultFlag = false;
        String retCode = "";
        try {
            // The request may throw, and any Throwable is caught below. retCode then stays "" and
            // the step fails.
            DeviceInfoDownloadResp resp = DeviceInfoDownloadReq.deviceInfoDownloadReq(userId, token);

            retCode = resp.getHead().getResultCode();
            //无设备信息，清除本地设备
            if("0030".equals(resp.getHead().getResultCode())) {
                clearDefaultDevice();
                return deleteDeviceAndInfo();
            }

            List<Device> deviceList = new ArrayList<>();
            if("0000".equals(resp.getHead().getResultCode())) {

                List<DeviceInfoDownloadRespBody.DeviceInfo> devInfoList =
                        resp.getBodyRes().getDeviceInfoList();

                // Each server entry carries detail JSON plus version, city and unbind fields
                // outside that JSON, and both are combined into one Device.
                for (int i = 0; i < devInfoList.size(); i++) {
                    DeviceInfoDownloadRespBody.DeviceInfo devInfo = devInfoList.get(i);
                    String deviceDetailInfo =  devInfo.getDeviceDetailInfo();
                    // A parse error, including a non-numeric canUnbind, skips only this device.
                    try {
                        Gson gson = new Gson();
                        // Detail JSON that is empty or the literal null makes fromJson return
                        // null, and that entry is skipped with a warning.
                        DeviceDetail dev = gson.fromJson(deviceDetailInfo, DeviceDetail.class);
                        if (dev == null) {
                            LOGGER.warn("Ignor DeviceDetail error dev for null!");
                            continue;
                        }

                        // A device without an address is dropped even if its serial number is
                        // valid.
                        if (StringUtils.isBlank(dev.getAddress())) {
                            LOGGER.warn("Ignor mac error dev, deviceDetailInfo:{}", deviceDetailInfo);
                            continue;
                        }

                        Device device = new Device();
                        device.setName(dev.getName());
                        device.setAddress(dev.getAddress());
                        device.setKind(dev.getKind());
                        device.setSerial_number(dev.getSerial_number());
                        device.setIdentifier(dev.getIdentifier());
                        device.setExtraData(dev.getExtraData());
                        // Firmware, Bluetooth firmware, protocol version and city code come from
                        // the outer entry, not from the detail JSON.
                        device.setFirmwareVer(devInfo.getFirmWareVersion());
                        device.setBtFirmwareVer(devInfo.getBtFirmWareVersion());
                        device.setCityCode(devInfo.getCityCode());
                        device.setBtProtocolVer(devInfo.getBtProtocolVer());
                        device.setCustomData(dev.getRawCustomData());

                        // canUnbind 0 maps to otaStatus 1, 1 maps to 2, and any other number maps
                        // to 0.
                        int canUnbind = Integer.parseInt(devInfo.getCanUnbind());
                        int otaStatus = 0;
                        if (canUnbind == 0) {
                            otaStatus = 1;
                        } else if (canUnbind == 1) {
                            otaStatus = 2;
                        } else {
                            otaStatus = 0;
                        }
                        device.setOtaStatus(otaStatus);
                        deviceList.add(device);
                    } catch (Exception e) {
                        LOGGER.error("parser json '"+deviceDetailInfo+"' error!", e);
                    }
                }

                System.out.println("deviceList:"+deviceList);

                IDeviceDb db = new DeviceDbImpl();
                // The local list is read once before any change and is used both for deletions and
                // for matching by serial number.
                List<Device> deviceListLocal = db.findAll();
                LOGGER.debug("===========before==========================");
                LOGGER.debug("deviceListLocal:"+deviceListLocal);

                // With no local devices, every server device is saved as is and the method returns
                // here.
                if((deviceListLocal==null || deviceListLocal.size()==0)&& deviceList.size()>0) {
                    for(int i=0; i<deviceList.size(); i++) {
                        db.saveOrUp(deviceList.get(i));
                    }
                    return true;
                }


                // A "0000" response whose list is empty or fully skipped leaves local devices
                // untouched.
                if(deviceList.size()>0) {
                    //删除服务器上已不存在的本地设备
                    for(int i=0; i<deviceListLocal.size(); i++) {
                        boolean isDel = true;
                        for(int j=0; j<deviceList.size(); j++) {
                            if(StringUtils.equals(deviceListLocal.get(i).getSerial_number(),deviceList.get(j).getSerial_number())) {
                                isDel = false;
                                break;
                            }
                        }
                        if(isDel) {
                            db.deleteBySn(deviceListLocal.get(i).getSerial_number());
                        }
                    }

                    for(int i=0; i<deviceList.size(); i++) {
                        boolean isInsert = true;
                        for(int j=0; j<deviceListLocal.size(); j++) {
                            if(StringUtils.equals(deviceList.get(i).getSerial_number(),deviceListLocal.get(j).getSerial_number())) {
                                isInsert = false;
                                Device newDevice = deviceList.get(i);
                                // The local row is read again by serial number so the fields
                                // carried over come from the stored record.
                                Device oldDevice = db.findBySn(deviceListLocal.get(j).getSerial_number());
                                // City code, e-card number, last connection time and row id are
                                // carried over from the local record, so the server copy never
                                // blanks them.
                                if (StringUtils.isNotBlank(oldDevice.getCityCode())) {
                                    newDevice.setCityCode(oldDevice.getCityCode());
                                }
                                if (StringUtils.isNotBlank(oldDevice.getECardNumber())) {
                                    newDevice.setECardNumber(oldDevice.getECardNumber());
                                }
                                if ( oldDevice.getLastConnTime() != null) {
                                    newDevice.setLastConnTime(oldDevice.getLastConnTime());
                                }

                                //沿用本地记录的id，并比较各版本是否一致
                                newDevice.setId(oldDevice.getId());
                                // Syn flag 2 means the server version equals the stored one, and 1
                                // means it changed.
                                if(StringUtils.equals(newDevice.getFirmwareVer(), oldDevice.getFirmwareVer())) {
                                    newDevice.setFirmwareVerSyn(2);
                                }else{
                                    newDevice.setFirmwareVerSyn(1);
                                }
                                if(StringUtils.equals(newDevice.getBtFirmwareVer(), oldDevice.getBtFirmwareVer())) {
                                    newDevice.setBtFirmwareVerSyn(2);
                                }else{
                                    newDevice.setBtFirmwareVerSyn(1);
                                }
                                if(StringUtils.equals(newDevice.getBtProtocolVer(), oldDevice.getBtProtocolVer())) {
                                    newDevice.setBtProtocolVerSyn(2);
                                }else{
                                    newDevice.setBtProtocolVerSyn(1);
                                }
                                // The merged device is saved with the version-sync flags set
                                // against the stored versions.
                                db.saveOrUp(newDevice);

                                break;
                            }
                        }
                        if(isInsert) {
                            db.saveOrUp(deviceList.get(i));
                        }
                    }
                    // The device list is read again only for the debug log that follows.
                    deviceListLocal = db.findAll();
                    LOGGER.debug("===========after==========================");
                    LOGGER.debug("deviceListLoca:"+deviceListLocal);
                }
            }
        } catch (Throwable throwable) {
            LOGGER.error("load device info exp", throwable);
        }

        //返回码为0000或0030视为成功
        if("0000".equals(retCode) || "0030".equals(retCode)){
            return true;
        }

        return resultFlag;
    }

    /**
     * 下载卡片数据
     */
    private boolean downloadDeviceCardInfo(String userId,String token) {
        try {
            // Card info for all of the user's devices comes back in one request rather than one
            // request per device.
            IDeviceCardInfoDb db = new DeviceCardInfoDbImpl();
            List<QueryDeviceCorrelationInfoRespBody.AppInfo> appInfoList =
                    QueryDeviceCorrelationInfoReq.queryDeviceInfo(userId,token
                    );

            if (appInfoList!=null && appInfoList.size()>0) {
                for (int i = 0; i < appInfoList.size(); i++) {
                    QueryDeviceCorrelationInfoRespBody.AppInfo appInfo = appInfoList.get(i);
                    // Cards are matched by device id and AID. An existing card is never updated,
                    // and cards missing from the server are never deleted here.
                    DeviceCardInfo dbInfo = db.getDeviceCardInfoByAid(appInfo.getDeviceId(),appInfo.getAppAID());
                    if (dbInfo==null) {
                        // The city code is read from the device table as it is at this moment,
                        // which is why the device download runs first.
                        String cityCode = (new DeviceDbImpl()).getCityCodeStrBySn(appInfo
                                .getDeviceId());
                        DeviceCardInfo card = new DeviceCardInfo();
                        card.setDeviceId(appInfo.getDeviceId());
                        card.setCityCode(cityCode);
                        card.setAid(appInfo.getAppAID());
                        card.setBankName(appInfo.getBankName());
                        card.setCardName(appInfo.getAppName());
                        card.setCardNum(appInfo.getCardNo());
                        card.setCardNumPath(appInfo.getCardPath());
                        //industry以00结尾的卡类型为0，其余为1
                        if(appInfo.getIndustry().endsWith("00")){
                            card.setCardType(0);
                        }else {
                            card.setCardType(1);
                        }
                        db.insertDeviceCardInfo(card);
                    }
                }
            }
        } catch (Throwable t) {
            LOGGER.error("login downloadDeviceCardInfo error!!"+t);
            t.printStackTrace();
            // Any exception fails the whole card step. Cards inserted before it stay in the table.
            return false;
        }
        return true;
    }

    private void clearDefaultDevice(){

        // The saved connected-device setting is cleared before the tables are emptied.
        SharkeyDeviceModel.clearConnDevConf();
    }

    //清空设备、计步和睡眠记录
    private boolean deleteDeviceAndInfo(){
        // Five tables are emptied in turn. The method returns true because every delete is assumed
        // to succeed, and an exception would pass to the caller.
        DeviceDbImpl deviceDb = new DeviceDbImpl();
        deviceDb.deleteAll();
        PedometerDbImpl pedoemterDb = new PedometerDbImpl();
        pedoemterDb.deleteAll();
        SleepDataDbImpl sleepDataDb = new SleepDataDbImpl();
        sleepDataDb.deleteAll();
        SleepDetailDbImpl sleepDetailDb = new SleepDetailDbImpl();
        sleepDetailDb.deleteAll();
        SleepResultDbImpl sleepResultDb = new SleepResultDbImpl();
        sleepResultDb.deleteAll();
        return true;
    }

    /***************************提示事件相关，从服务器下载事件，日程******************************/
    private boolean downloadEvent(String userId,String token){
        //返回成功或者失败
        boolean resultFlag = false;
        String retCode = "";
        try {

            // A "0002" or "0000" code decides the result even if handling the data throws
            // afterwards.
            NotifyDataDownloadResp resp = NotifyDataDownloadReq.NotifyDataDownload("0201", "", userId,
                    token);
            retCode = resp.getHead().getResultCode();

            // "0002" removes only events with sync state 2. Events created locally and not yet
            // synced stay.
            if ("0002".equals(resp.getHead().getResultCode())) {
                //查询本地所有标记为同步状态的事件，全删掉，服务器数据为准
                (new EventDbImpl()).deleteBySyncState(2);
                return true;
            }

            if ("0000".equals(resp.getHead().getResultCode())) {
                //解析服务器端数据
                List<NotifyDataDownloadRespBody.NotifyDataDownloadRespSynDataInfo> serverdatalist =
                        resp.getBodyRes().getSoftParam().getDataList();

                EventDbImpl eventdb = new EventDbImpl();
                //两种情况:服务器数据为空和服务器端数据不为空的，都需要对比本地已有的，来操作本地数据库
                List<Event> eventList = eventdb.loadAll();

                // An empty server list on "0000" has the same effect as "0002": only synced events
                // are deleted.
                if (serverdatalist == null || serverdatalist.size() == 0) {

                    //查询本地所有标记为同步状态的事件，全删掉，服务器数据为准
                    eventdb.deleteBySyncState(2);

                } else {
                    // With no local events, every server event that parses is inserted. Entries
                    // whose JSON fails to parse are logged and skipped.
                    if (null == eventList || eventList.size() == 0) {
                        List<Event> eventInsertList = new ArrayList<Event>();

                        //当前无任何事件
                        for (NotifyDataDownloadRespBody.NotifyDataDownloadRespSynDataInfo info :
                                serverdatalist) {
                            Event event = new Event();

                            String eventStr = info.getSynData();
                            try {
                                Gson gson = new Gson();
                                EventJsonBean eb = gson.fromJson(eventStr, EventJsonBean.class);
                                event.setContent(eb.getContent());
                                event.setDstart(eb.getDstart());
                                event.setRepeatition(eb.getRepeatition());
                                event.setRemindstate(eb.getRemindstate());
                                // Events from the server are stored with sync state 2, the state
                                // the deletes above act on.
                                event.setSynstate(2);
                                event.setDeleteflag(eb.getDeleteflag());
                                event.setServerIdText(info.getSyncDataId());
                                eventInsertList.add(event);
                            } catch (Exception e) {
                                LOGGER.error("parser json '"+eventStr+"' error!", e);
                            }
                        }

                        //进行数据库插入操作
                        eventdb.insertInTx(eventInsertList);
                    } else {

                        //数据库已存在数据，删除服务器上没有的事件，新增本地没有的事件
                        List<Event> delEventList = new ArrayList<Event>();
                        // Example: local ids {1, 2} and server ids {2, 3}. Event 1 is deleted, 2
                        // is matched and left as it is, and 3 is inserted.
                        for (Event eventInfo : eventList) {

                            String eventdbId = eventInfo.getServerIdText();

                            boolean isFind = false;
                            // Events without a server id are never matched or deleted here.
                            if (null != eventdbId && eventdbId.length() > 0) {
                                //比较已有数据
                                for (int j = 0; j < serverdatalist.size(); j++) {
                                    // Removing from serverdatalist while looping is safe here only
                                    // because the loop breaks right after the removal.
                                    if (eventdbId.equals(serverdatalist.get(j).getSyncDataId())) {
                                        // Matched entries are removed from the response list, so
                                        // whatever remains afterwards is the set of server events
                                        // to insert.
                                        serverdatalist.remove(j);
                                        isFind = true;
                                        break;
                                    }
                                }

                                if (!isFind) {
                                    //服务器返回记录无数据库存在的，需要删除
                                    delEventList.add(eventInfo);
                                }
                            }
                        }

                        // Deletion runs before insertion and in one transaction.
                        if (delEventList.size() > 0) {
                            //事件集合不为空时候进行删除
                            eventdb.deleteInTx(delEventList);
                        }

                        if (serverdatalist.size() > 0) {

                            List<Event> eventInsertList = new ArrayList<Event>();
                            for (NotifyDataDownloadRespBody.NotifyDataDownloadRespSynDataInfo info : serverdatalist) {
                                Event event = new Event();
                                String eventStr = info.getSynData();
                                try {
                                    Gson gson = new Gson();
                                    EventJsonBean eb = gson.fromJson(eventStr, EventJsonBean.class);

                                    event.setContent(eb.getContent());
                                    event.setDstart(eb.getDstart());
                                    event.setRepeatition(eb.getRepeatition());
                                    event.setRemindstate(eb.getRemindstate());
                                    event.setSynstate(2);
                                    event.setDeleteflag(eb.getDeleteflag());
                                    event.setServerIdText(info.getSyncDataId());
                                    eventInsertList.add(event);
                                } catch (Exception e) {
                                    LOGGER.error("parser json '"+eventStr+"' error!", e);
                                }
                            }

                            // The remaining unmatched server events are inserted in one
                            // transaction. Entries that failed to parse are left out.
                            eventdb.insertInTx(eventInsertList);
                        }
                    }
                }

                resultFlag = true;
            }
        } catch (Exception e) {
            LOGGER.error("login download event reminder error!!", e);
        } catch (Throwable e) {
            LOGGER.error("login download event reminder error!!", e);
        }

        // Both codes report success even if an exception interrupted storing the data.
        if("0000".equals(retCode) || "0002".equals(retCode)){
            return true;
        }else{
            return resultFlag;
        }
    }

    /***************************用户信息下载******************************/

    private boolean downloadUserInfo(String userId,String token){

        boolean resultFlag = false;
        String retCode = "";
        try {

            // A missing body or user in a "0000" response throws, but the check at the end still
            // returns true for that code.
            UserInfoQueryResp resp = UserInfoQueryReq.UserInfoQuery(userId, token);
            retCode = resp.getHead().getResultCode();
            if("0000".equals(resp.getHead().getResultCode())){
                UserInfoQueryRespBody.UserInfoQueryRespUser userResult = resp.getBodyRes().getUser();

                UserDbImpl userdb = new UserDbImpl();
                // An existing user row is updated in place, and a missing one is created.
                User user = userdb.getUser();
                if(user == null){
                    user = new User();
                }

                // The same server head-picture value is stored in two fields, HeadPicture and
                // HeadPictureUrl.
                user.setHeadPicture(userResult.getHeadPicture());
                user.setNickName(userResult.getNickNme());
                user.setIdType(userResult.getIdType());
                user.setRealName(userResult.getRealName());
                user.setIdNumber(userResult.getIdNumber());
                // The server's personal-page picture becomes the stored background picture.
                user.setBgPicture(userResult.getPersonalPagePic());
                user.setHeadPictureUrl(userResult.getHeadPicture());
                userdb.insertOrReplace(user);

                resultFlag = true;
            }
        } catch (Exception e) {
            LOGGER.error("login download appsoftparam error!!", e);
        } catch (Throwable e) {
            LOGGER.error("login download appsoftparam error!!", e);
        }

        // Success depends on the code alone. resultFlag matters only when the code is not "0000",
        // and then it is always false.
        if("0000".equals(retCode)){
            return true;
        }else{
            return resultFlag;
        }
    }


    /**
     * Stores the alarm items from the app soft parameters. "0002" means there is nothing to store
     * and counts as success. hasOldUser and isNewUser are not read here.
     */
    private boolean downloadAppSoftParam(String userId,String token,boolean hasOldUser,boolean isNewUser) {
        //返回成功或者失败
        boolean resultFlag = false;
        String retCode = "";
        try {
            // "0002" returns at once and leaves the stored alarms as they are.
            SoftParamDownloadResp resp = SoftParamDownloadReq.SoftParamDownload("0201", "", userId,
                    token);
            retCode = resp.getHead().getResultCode();
            if("0002".equals(resp.getHead().getResultCode())){
                return true;
            }
            if("0000".equals(resp.getHead().getResultCode())) {
                // The response nests two data lists, and the inner one is a list of JSON strings,
                // each holding one parameter item.
                List<String> listTemp = resp.getBodyRes().getSoftParam().getDataList().getDataList();
                for(String item:listTemp){

                    // A malformed item throws out of the loop, so later items are not processed,
                    // but a "0000" code still returns true.
                    JSONObject json = new JSONObject(item);
                    String key = "";
                    // Only the last key of each JSON object is kept, so an item is treated as an
                    // alarm only when "alarm" comes last in iteration.
                    Iterator it = json.keys();
                    while (it.hasNext()) {
                        key = ((String)it.next());
                    }
                    if(ALARM_TYPE.equals(key)){
                        // saveAlarmData always returns true and catches its own errors, so a bad
                        // alarm item is logged without failing the step.
                        resultFlag = saveAlarmData(item);
                        if(resultFlag==false){
                            break;
                        }
                    }
                }
                // Set after the loop whatever saveAlarmData returned, so a "0000" response always
                // counts as success.
                resultFlag = true;
            }

        } catch (Exception e) {
            LOGGER.error("login download appsoftparam error!!", e);
        } catch (Throwable e) {
            LOGGER.error("login download appsoftparam error!!", e);
        }

        //返回码为0002或0000视为成功
        if("0002".equals(retCode) || "0000".equals(retCode)){
            return true;
        }else{
            return resultFlag;
        }
    }

    /**
     * Copies account parameters from JSON. The push switches are shifted by one as in
     * changeUserParamToAccount. Parse errors are only logged, and it always returns true.
     */
    private boolean saveAccountData(String softParamStr){

        try {
            // An existing account row keeps every field not set below, and a missing one is
            // created.
            AccountDbImpl accountDb = new AccountDbImpl();
            Account account = accountDb.getAccount();
            if(account == null){
                account = new Account();
            }

            Gson gson = new Gson();
            AccountJsonBean ab = gson.fromJson(softParamStr, AccountJsonBean.class);
            // The account object inside the JSON is read without a null check. A missing one
            // throws and is logged, and nothing is saved.
            AccountJsonBean.AccountJsonBeanBody abb = ab.getAccount();

            account.setGoal_steps(abb.getGoal_steps());
            account.setEmergency_call(abb.getEmergency_call());
            account.setEmergency_sms_content(abb.getEmergency_sms_content());
            // Example: a JSON switch value of 0 is stored as 1. Phone delay, goal steps, emergency
            // fields and the sync switch are stored unshifted.
            account.setSwitch_reminder_push(abb.getSwitch_reminder_push()+1);
            account.setSwitch_syn_server(abb.getSwitch_syn_server());
            account.setSwitch_emergency(abb.getSwitch_emergency());
            account.setSwitch_phone_push(abb.getSwitch_phone_push()+1);
            account.setSwitch_phone_delay(abb.getSwitch_phone_delay());
            account.setSwitch_sms_push(abb.getSwitch_sms_push()+1);
            account.setSwitch_event_push(abb.getSwitch_event_push()+1);

            accountDb.insertOrReplace(account);
        } catch (Exception e) {
            LOGGER.error("login download appsoftparam deal account error!!", e);
        }
        return true;
    }

    /**
     * Replaces all alarms with the four from the JSON, indexed 1 to 4. The old alarms are deleted
     * only after parsing succeeds, so a parse failure keeps them. It always returns true.
     */
    private boolean saveAlarmData(String softParamStr){

        try {
            // All four alarm slots are read. If any of them is missing, changeToDbAlarm throws
            // before deleteAll and the stored alarms stay.
            AlarmDbImpl alarmDb = new AlarmDbImpl();

            Gson gson = new Gson();
            AlarmJsonBean ab = gson.fromJson(softParamStr, AlarmJsonBean.class);
            List<Alarm> dbList = new ArrayList<Alarm>();
            // Indexes 1 to 4 are set here, after conversion, so changeToDbAlarm does not need to
            // know the slot.
            Alarm dbAl1 = changeToDbAlarm(ab.getAlarm().getFirstAlarm());
            dbAl1.setAlarm_index(1);
            dbList.add(dbAl1);
            Alarm dbAl2 = changeToDbAlarm(ab.getAlarm().getSecondAlarm());
            dbAl2.setAlarm_index(2);
            dbList.add(dbAl2);
            Alarm dbAl3 = changeToDbAlarm(ab.getAlarm().getThirdAlarm());
            dbAl3.setAlarm_index(3);
            dbList.add(dbAl3);
            Alarm dbAl4 = changeToDbAlarm(ab.getAlarm().getFourthAlarm());
            dbAl4.setAlarm_index(4);
            dbList.add(dbAl4);

            alarmDb.deleteAll();
            alarmDb.insertInTx(dbList);

        } catch (Exception e) {
            LOGGER.error("login download appsoftparam deal alarm error!!", e);
        }
        return true;
    }

    private Alarm changeToDbAlarm(AlarmJsonBean.AlarmJsonBeanBody jb){
        // Only enabled, hour, minute and repeat mode are copied. The index is set by the caller.
        Alarm al = new Alarm();
        al.setEnabled(jb.getEnabled());
        al.setHour(jb.getHour());
        al.setMinute(jb.getMinute());
        al.setRepeatmode(jb.getRepeatmode());
        return al;
    }

    /********************************************************************************/

    @Override
    public List<Nation> getNationList() {
        // Nations come from the local table only, and no server request is made here.
        NationDbImpl db = new NationDbImpl();
        return db.findByAll();
    }

    @Override
    public String requestRandomCode(String nationCode,String mobile) throws Throwable {
        // The request runs on the calling thread, and errors reach the caller because of the
        // throws clause.
        return RandomCodeLoginReq.reqeuestRandomCode(nationCode,mobile);
    }

    @Override
    public void uploadAppInfo(final String userId, String token) {

        // The upload is sent only when AppUtils reports a change for this user. Otherwise nothing
        // is sent or saved.
        boolean isChange = AppUtils.compareAppInfoChange(userId);
        if(isChange){
            // The upload is asynchronous. The method returns at once, and the result arrives in
            // receiveResp.
            AppInfoUploadReq.AppInfoUpload(userId, token, CommonUtils.getMobileOsVersion(), CommonUtils
                    .getAppVersionName(), CommonUtils.getMobileModel(), new IRespCallBack<NoBodyResp>() {
                @Override
                public void receiveResp(NoBodyResp noBodyResp, Throwable t) {

                    // Only a "0000" response with a head saves the user id, app version, OS
                    // version and phone model. On any other result none of them are written.
                    if (noBodyResp != null && noBodyResp.getHead() != null && StringUtils.equals("0000", noBodyResp.getHead().getResultCode())) {
                        LOGGER.info("uploadAppInfo success...");
                        LastUserIdConf userIdConf = new LastUserIdConf();
                        userIdConf.setValue(userId);
                        userIdConf.save();

                        LastAppVersionConf conf = new LastAppVersionConf();
                        conf.setValue(CommonUtils.getAppVersionName());
                        conf.save();

                        LastMobileOsVersionConf conf2 = new LastMobileOsVersionConf();
                        conf2.setValue(CommonUtils.getMobileOsVersion());
                        conf2.save();

                        LastMobileModelConf conf3 = new LastMobileModelConf();
                        conf3.setValue(CommonUtils.getMobileModel());
                        conf3.save();
                    } else {
                        LOGGER.info("uploadAppInfo Fail...");
                    }

                    // The exception is logged on its own, so a failed call can log both the
                    // failure message and the exception.
                    if (t != null) {

                        LOGGER.error("uploadAppInfo exception,"+t);

                    }
                }
            });
        }
    }
}
