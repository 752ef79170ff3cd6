/*
 * Keeps local app data and the server in step by reacting to sync events posted on EventBus.
 * onEventAsync routes each ISyncDataEvent subtype to an upload, download or picture-caching
 * routine; the heart-rate and blood-oxygen uploads run directly in the handler, and every other
 * branch is submitted to the inherited threadExecutor. Upload routines read rows not yet synced
 * from the local DB, send them, and mark them synced only after a success reply; the event, alarm,
 * account, sedentary and trade uploads also react to "0029" by flagging the token as failed and
 * posting TokenFailureEvent. Picture routines download a stored http URL into a WebImageCache path
 * and then overwrite the URL with the Base64 text of the image. A network-change event runs the
 * uploads in a fixed order, stopping at the first that returns false, behind a 30-minute throttle
 * kept in NetworkChangeTimeLimitConf.
 */
package com.garbebex.sharkey.mvp.presenter.syncData;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.confmanager.bean.NetworkChangeTimeLimitConf;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.AdMsg;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.mvp.biz.model.bean.UserBean;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.AdMsgDbImpl;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.impl.BloodOxygenDbImpl;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.EventDbImpl;
import com.garbebex.sharkey.db.impl.HeartrateDbImpl;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.db.interf.IAdMsgDb;
import com.garbebex.sharkey.db.interf.IBloodOxygenDb;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.db.interf.IHeartrateDb;
import com.garbebex.sharkey.db.interf.ITradeRecordDb;
import com.garbebex.sharkey.eventbus.main.RefreshMainEvent;
import com.garbebex.sharkey.eventbus.other.TokenFailureEvent;
import com.garbebex.sharkey.eventbus.syncData.DownloadAdMsgPicEvent;
import com.garbebex.sharkey.eventbus.syncData.DownloadDeviceCardPicEvent;
import com.garbebex.sharkey.eventbus.syncData.DownloadUserBgPicEvent;
import com.garbebex.sharkey.eventbus.syncData.DownloadUserHeadPicEvent;
import com.garbebex.sharkey.eventbus.syncData.EventDataEvent;
import com.garbebex.sharkey.eventbus.syncData.ISyncDataEvent;
import com.garbebex.sharkey.eventbus.syncData.LoginUpdateEvent;
import com.garbebex.sharkey.eventbus.syncData.NetworkChangeSyncDataEvent;
import com.garbebex.sharkey.eventbus.syncData.SedentaryUploadEvent;
import com.garbebex.sharkey.eventbus.syncData.SoftParamAccountEvent;
import com.garbebex.sharkey.eventbus.syncData.SoftParamAlarmEvent;
import com.garbebex.sharkey.eventbus.syncData.SyncPedoDataEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadBloodOxygenDataEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadDeviceRelatedInfoEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadFirmwareVersionEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadHeartrateDataEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadSleepDataEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadTradeRecordEvent;
import com.garbebex.sharkey.main.custom.view.image.WebImageCache;
import com.garbebex.sharkey.mvp.biz.gson.AccountJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.AlarmJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.EventJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.JsonHeartOxygen;
import com.garbebex.sharkey.mvp.biz.gson.UpAppDataJson;
import com.garbebex.sharkey.mvp.biz.gson.UpCardApplyInfos;
import com.garbebex.sharkey.mvp.biz.impl.LoginBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SleepFromBLEModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.LoadSharkeyPedoBase;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.account.req.UserParamSetUploadBodyReq;
import com.garbebex.sharkey.network.bean.account.req.UserParamSetUploadReq;
import com.garbebex.sharkey.network.bean.card.req.DeviceCorrelationInfoUploadReq;
import com.garbebex.sharkey.network.bean.card.req.DeviceCorrelationInfoUploadReqBody;
import com.garbebex.sharkey.network.bean.cardmanager.req.UnionpayAppInfoReportReq;
import com.garbebex.sharkey.network.bean.device.req.BalanceAndTradeRecordUploadBodyReq;
import com.garbebex.sharkey.network.bean.device.req.BalanceAndTradeRecordUploadReq;
import com.garbebex.sharkey.network.bean.device.req.DeviceInfoUploadReq;
import com.garbebex.sharkey.network.bean.softParam.req.NotifyDataDownloadReq;
import com.garbebex.sharkey.network.bean.softParam.req.NotifyDataUploadReq;
import com.garbebex.sharkey.network.bean.softParam.req.NotifyDataUploadReqBody;
import com.garbebex.sharkey.network.bean.softParam.req.SoftParamUploadReq;
import com.garbebex.sharkey.network.bean.softParam.req.SoftParamUploadReqBody;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataDownloadResp;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataDownloadRespBody;
import com.garbebex.sharkey.network.bean.softParam.resp.NotifyDataUploadResp;
import com.garbebex.sharkey.network.bean.sport.req.HeartOxygenUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.HeartOxygenUploadReqBody;
import com.garbebex.sharkey.network.download.DownListener;
import com.garbebex.sharkey.network.download.FileDownloader;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncDataPresenter extends AbsPresenter {
	private static final Logger LOGGER = LoggerFactory.getLogger(SyncDataPresenter.class.getSimpleName());
	private ByteArrayOutputStream stream = null ;
	/**
	 * Shared by every instance and created lazily by getDownLoadFile on the first picture
	 * download; it is used only to map a URL to the cache file that becomes the download target.
	 */
	private static WebImageCache webImageCache;
	
	/**
	 * EventBus calls onEventAsync methods on a background thread, so the blocking network work
	 * done inline in the heart-rate and blood-oxygen branches stays off the posting thread. Event
	 * types matched by no branch are only logged. The picture, login-update, firmware and
	 * heart/oxygen branches run without checkSyncConditon; the other branches skip their work when
	 * it fails.
	 */
	public void onEventAsync(ISyncDataEvent syncDataEvnent) {
		LOGGER.debug("SharkService get syncDataEvnent: {}", syncDataEvnent.getClass().getSimpleName());
		
		if (syncDataEvnent instanceof SyncPedoDataEvent) {
			//同步步数
			if (!checkSyncConditon()) {
				return;
			}
			
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					LoadSharkeyPedoBase loadSharkeyPedo = new LoadSharkeyPedoBase();
					// The download runs first and its failure is only logged; upToSer runs
					// whatever the download result was.
					boolean resDown = loadSharkeyPedo.downloadFromSer();
					if (!resDown) {
						LOGGER.info("download pedo data form server fail ");
					} else {
						LOGGER.info("download pedo data form server success ");
					}
					
					loadSharkeyPedo.upToSer();
				}
			});
			
		} else if (syncDataEvnent instanceof UploadSleepDataEvent) {
			if (!checkSyncConditon()) {
				return;
			}
			
			// The whole sleep upload is left to SleepFromBLEModel.uploadAllSleepData on the
			// executor.
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					SleepFromBLEModel sleepFromBLEModel = new SleepFromBLEModel();
					sleepFromBLEModel.uploadAllSleepData();
				}
			});
		}else if (syncDataEvnent instanceof UploadHeartrateDataEvent) {
			//同步加载心率数据
			LOGGER.debug("heart 开始上传心率数据到服务器！");
			// Needs a connected device: pending rows are looked up by the device serial, and the
			// request carries the device serial and type.
			IHeartrateDb heartrateDb=new HeartrateDbImpl();
			SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
			if(sharkeyDevice == null){
				return ;
			}
			// A null list ends the branch; an empty list passes on and is stopped by the size
			// check further down.
			List<Heartrate> heartrateList = heartrateDb.getNotUploadedData(sharkeyDevice.getSn());
			if(heartrateList == null){
				return ;
			}else{
				// Groups pending samples by calendar day: each pass takes the first remaining
				// sample, collects every later sample that falls on the same day, then removes
				// that group from the working list. Example: samples on days A, B, A give the
				// groups [A1, A2] then [B1]. Each pass removes at least the first element, so the
				// loop ends, and heartrateList is empty afterwards, which is why the group lists
				// are used later to mark rows synced.
				List<List<Heartrate>> sportMutilDayDataList = new ArrayList<>(); 
				while (heartrateList.size()>0) {
					List<Heartrate> list = new ArrayList<>();
					Long time = heartrateList.get(0).getTime();
					list.add(heartrateList.get(0));
					for (int i=1;i<heartrateList.size();i++) {
						long curDate = heartrateList.get(i).getTime();
						if(DateUtils.isSameDay(TimeTransferUtils.transferDate(time.intValue()), TimeTransferUtils.transferDate((int)curDate))){
							list.add(heartrateList.get(i));
						}
					}
					heartrateList.removeAll(list);
					sportMutilDayDataList.add(list);
				}
				
				// Builds one HeartOxygen entry per day group: the date is the day of the group's
				// first sample formatted as yyyy-MM-dd, and the value is a Gson JSON array holding
				// one JsonHeartOxygen per sample.
				List<HeartOxygenUploadReqBody.HeartOxygen> heartOxygenLists = new ArrayList<>();
				for(int j = 0;j< sportMutilDayDataList.size() ;j++){
					List<Heartrate> heartList = sportMutilDayDataList.get(j);
					// Each group holds at least the sample that started it, so get(0) always has
					// an element.
					Date date = TimeTransferUtils.transferDate(heartList.get(0).getTime().intValue());				
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					HeartOxygenUploadReqBody.HeartOxygen heartOxygen = new HeartOxygenUploadReqBody.HeartOxygen();
					Gson gson = new Gson();
					List<JsonHeartOxygen> jsonheartOxygens = new ArrayList<JsonHeartOxygen>();
					for(int k=0;k<heartList.size();k++){
						Heartrate hr = heartList.get(k);
						JsonHeartOxygen ho = new JsonHeartOxygen();
						ho.setTime(hr.getTime().intValue());
						// The stored value is text and must parse as an integer; otherwise
						// NumberFormatException ends the handler here, before the try block and
						// before any request is made.
						ho.setValue(Integer.parseInt(hr.getValue()));
						jsonheartOxygens.add(ho);
					}
					heartOxygen.setDate(sdf.format(date));
					heartOxygen.setHeartOxygenValue(gson.toJson(jsonheartOxygens));
					heartOxygenLists.add(heartOxygen);
				}
				// Reached only when getNotUploadedData returned an empty list, because every group
				// contributes one entry.
				if(heartOxygenLists.size() == 0){
					LOGGER.error("list is null,no need to upload heartrate");
					return ;
				}
				try{
					// This branch sends type code "01"; the blood-oxygen branch sends "02" through
					// the same request.
					String result = HeartOxygenUploadReq.uploadHeartOxygen(UserModelImpl.getUserId(), UserModelImpl.getToken(), "01", heartOxygenLists, sharkeyDevice.getSn(), sharkeyDevice.getTypeSer());
					LOGGER.debug("heart 返回结果码："+result);
						// A null reply string makes equals throw, and that ends up in the catch
						// below like any other failure.
						if (result.equals("0000")) {
							// After a 0000 reply, the rows that were sent in this request are
							// marked as synced.
							List<Heartrate> hrList = new ArrayList<>();
							for (List<Heartrate> dayList : sportMutilDayDataList) {
								hrList.addAll(dayList);
							}
							// Rows are updated one at a time, so if an update throws partway
							// through, the earlier rows stay marked and the rest stay pending for
							// the next run.
							for (int i = 0; i < hrList.size(); i++) {
								Heartrate hr = hrList.get(i);
								hr.setIsSync(true);
								heartrateDb.updateHeartrate(hr);
							}
						}					
				}catch(Throwable e){
					e.printStackTrace();
					LOGGER.error("上传心率失败"+e.toString());
				}
			}
						
		}else if (syncDataEvnent instanceof UploadBloodOxygenDataEvent) {
			//同步加载血氧数据
			LOGGER.debug("VG$$oxygen 开始上传血氧数据到服务器！");
			// Mirrors the heart-rate branch step for step; only the DB, the row type and the "02"
			// type code differ.
			IBloodOxygenDb loodOxygenDb=new BloodOxygenDbImpl();
			SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
			if(sharkeyDevice == null){
				LOGGER.debug("VG$$oxygen 设备未连接不上传");
				return ;
			}
			List<BloodOxygen> loodOxygenList = loodOxygenDb.getNotUploadedData(sharkeyDevice.getSn());
			if(loodOxygenList == null){
				LOGGER.debug("VG$$oxygen 没上传的血氧数据列表为 null");
				return ;
			}else{
				// Same day grouping as the heart-rate branch: each pass takes the first remaining
				// sample and everything on the same calendar day, then removes them, leaving
				// loodOxygenList empty.
				List<List<BloodOxygen>> sportMutilDayDataList = new ArrayList<>(); 
				while (loodOxygenList.size()>0) {
					List<BloodOxygen> list = new ArrayList<>();
					Long time = loodOxygenList.get(0).getTime();
					list.add(loodOxygenList.get(0));
					for (int i=1;i<loodOxygenList.size();i++) {
						long curDate = loodOxygenList.get(i).getTime();
						if(DateUtils.isSameDay(TimeTransferUtils.transferDate(time.intValue()), TimeTransferUtils.transferDate((int)curDate))){
							list.add(loodOxygenList.get(i));
						}
					}
					loodOxygenList.removeAll(list);
					sportMutilDayDataList.add(list);
				}
								
				List<HeartOxygenUploadReqBody.HeartOxygen> heartOxygenLists = new ArrayList<>();
				for(int j = 0;j< sportMutilDayDataList.size() ;j++){
					List<BloodOxygen> bloodOxygenList = sportMutilDayDataList.get(j);
					Date date = TimeTransferUtils.transferDate(bloodOxygenList.get(0).getTime().intValue());				
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					HeartOxygenUploadReqBody.HeartOxygen heartOxygen = new HeartOxygenUploadReqBody.HeartOxygen();
					Gson gson = new Gson();
					List<JsonHeartOxygen> jsonheartOxygens = new ArrayList<JsonHeartOxygen>();
					for(int k=0;k<bloodOxygenList.size();k++){
						BloodOxygen bo = bloodOxygenList.get(k);
						JsonHeartOxygen ho = new JsonHeartOxygen();
						ho.setTime(bo.getTime().intValue());
						// As with heart rate, the stored value must parse as an integer or the
						// handler ends here with no upload.
						ho.setValue(Integer.parseInt(bo.getValue()));
						jsonheartOxygens.add(ho);
					}
					heartOxygen.setDate(sdf.format(date));
					heartOxygen.setHeartOxygenValue(gson.toJson(jsonheartOxygens));
					heartOxygenLists.add(heartOxygen);
				}
				// Only an empty pending list reaches this, since each day group adds one entry.
				if(heartOxygenLists.size() == 0){
					LOGGER.error("list is null,no need to upload bloodOxygen");
					return ;
				}
				try{
					String result = HeartOxygenUploadReq.uploadHeartOxygen(UserModelImpl.getUserId(), UserModelImpl.getToken(), "02", heartOxygenLists, sharkeyDevice.getSn(), sharkeyDevice.getTypeSer());
					LOGGER.debug("VG$$oxygen 上传血氧返回结果码："+result);
						if (result.equals("0000")) {
							List<BloodOxygen> bloodOxygen = new ArrayList<>();
							for (List<BloodOxygen> dayList : sportMutilDayDataList) {
								bloodOxygen.addAll(dayList);
							}
							// Each updated row is also written to the debug log in full.
							for (int i = 0; i < bloodOxygen.size(); i++) {
								BloodOxygen bo = bloodOxygen.get(i);
								bo.setIsSync(true);
								loodOxygenDb.updateBloodOxygen(bo);
								LOGGER.debug("VG$$oxygen 修改血氧"+bo.toString());
							}
						}					
				}catch(Throwable e){
					e.printStackTrace();
					LOGGER.error("VG$$oxygen 上传血氧失败"+e.toString());
				}
			}
			
		}else if (syncDataEvnent instanceof DownloadUserHeadPicEvent){
			//下载用户头像图片
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					// downloadHeadPic returns at once unless the stored head picture is still an
					// http URL.
					downloadHeadPic();
				}
			});
			
		}else if (syncDataEvnent instanceof LoginUpdateEvent) {
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					// The delayed post-login download is handled entirely by LoginBiz; this branch
					// only moves it onto the executor.
					LoginBiz loginBiz = new LoginBiz();
					loginBiz.downloadDataAfterLoginDelay();
				}
			});
			
		}else if (syncDataEvnent instanceof DownloadUserBgPicEvent){
			//下载用户背景图
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					downloadBgPic();
				}
			});
			
		}else if (syncDataEvnent instanceof DownloadAdMsgPicEvent){
			//下载开机推广图片
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					downloadAdMsgPic();
				}
			});
			
		}else if (syncDataEvnent instanceof DownloadDeviceCardPicEvent){
			// The card info carried by the event is captured as final, so the worker works on that
			// exact object rather than reloading it.
			final DeviceCardInfo deviceCardInfo = ((DownloadDeviceCardPicEvent) syncDataEvnent).getDeviceCardInfo();
			
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					downloadDeviceCardPic(deviceCardInfo);
				}
			});
			
		}else if (syncDataEvnent instanceof UploadFirmwareVersionEvent){
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					uploadFirmwareVersion();
				}
			});
			
		} else if (syncDataEvnent instanceof NetworkChangeSyncDataEvent) {
			
			// LoginUpdateEvent is posted before the throttle check, so the post-login download
			// runs on every network change that passes checkSyncConditon, even when the upload
			// chain below is throttled.
			if (checkSyncConditon()) {
				EventBus.getDefault().post(new LoginUpdateEvent());
			}
			
			// The throttle counts whole minutes since the epoch. Example: a saved value of 1000
			// and a current minute of 1010 give during = 10, so the chain is skipped; at minute
			// 1030 or later it runs and saves the new minute. A during of 0 (same minute) or a
			// negative one (clock moved back) does not block.
			long curMinutes = System.currentTimeMillis() / 60000;
			NetworkChangeTimeLimitConf networkChangeTimeLimitConf = new NetworkChangeTimeLimitConf();
			networkChangeTimeLimitConf.get();
			long value = networkChangeTimeLimitConf.getValue();
			long during = curMinutes - value;
			if (during < 30 && during > 0) {
				LOGGER.debug("NetworkChangeSyncDataEvent time not enough");
				return;
			}
			
			// The new minute is saved before checkSyncConditon and before any upload, so a run
			// that is then skipped or fails still starts a new 30-minute window.
			networkChangeTimeLimitConf.setValue(curMinutes);
			networkChangeTimeLimitConf.save();
			LOGGER.debug("NetworkChangeSyncDataEvent time enough , upload download!");
			
			if (!checkSyncConditon()) {
				return;
			}
			
			threadExecutor.submitExec(new Runnable() {

				@Override
				public void run() {
					
					// userId and token are read once on the worker thread and reused later for
					// uploadAppInfo.
					String userId = UserModelImpl.getUserId();
					String token = UserModelImpl.getToken();
					LOGGER.info("network change avilable");
					
					//同步appsoftParam
					boolean res = uploadEvent2Server();
					if (!res) {
						return;
					}

					res = uploadSoftParamAlarm2Server();
					if (!res) {
						return;
					}

					res = uploadSoftParamAccount2Server();
					if (!res) {
						return;
					}

					res = uploadSedentary2Server();
					if (!res) {
						return;
					}

					res = uploadTradeRecord2Server();
					if (!res) {
						return;
					}
					
					// Reached only after all five uploads returned true; the firmware report, app
					// info upload and two picture downloads that follow run regardless of each
					// other's results.
					uploadFirmwareVersion();
					
					//上传app信息
					LoginBiz loginBiz = new LoginBiz();
					loginBiz.uploadAppInfo(userId, token);

					// Both downloads return at once when the stored picture is no longer an http
					// URL, as after an earlier successful download.
					downloadHeadPic();
					downloadBgPic();

				}
			});
			
		} else if (syncDataEvnent instanceof EventDataEvent) {
			if (!checkSyncConditon()) {
				return;
			}

			threadExecutor.submitExec(new Runnable() {

				@Override
				public void run() {
					
					// The boolean result is ignored here; only the network-change chain acts on
					// it.
					uploadEvent2Server();
					
				}
			});
			
			
		} else if (syncDataEvnent instanceof SoftParamAlarmEvent) {
			if (!checkSyncConditon()) {
				return;
			}

			threadExecutor.submitExec(new Runnable() {

				@Override
				public void run() {
					// Result ignored; a "0029" reply still flags the token inside the method.
					uploadSoftParamAlarm2Server();

				}
			});
			
		} else if (syncDataEvnent instanceof SoftParamAccountEvent) {
			if (!checkSyncConditon()) {
				return;
			}

			threadExecutor.submitExec(new Runnable() {

				@Override
				public void run() {
					// Result ignored; the account switches are sent even when no Account row
					// exists.
					uploadSoftParamAccount2Server();

				}
			});
			
		} else if (syncDataEvnent instanceof SedentaryUploadEvent) {
			if (!checkSyncConditon()) {
				return;
			}

			threadExecutor.submitExec(new Runnable() {

				@Override
				public void run() {
					// Result ignored; the sedentary settings are sent even when no Account row
					// exists.
					uploadSedentary2Server();

				}
			});


		} else if (syncDataEvnent instanceof UploadTradeRecordEvent) {
			if (!checkSyncConditon()) {
				return;
			}

			threadExecutor.submitExec(new Runnable() {

				@Override
				public void run() {
					// Result ignored; the method drains pending trade records in batches of ten.
					uploadTradeRecord2Server();

				}
			});


		} else if (syncDataEvnent instanceof UploadDeviceRelatedInfoEvent) {
			if (!checkSyncConditon()) {
				return;
			}
			
			// The device is taken from the event, not from SharkeyDeviceModel, and captured before
			// the worker runs; a null device is handled inside uploadDeviceCardInfo2Server.
			final SharkeyDevice sharkeyDevice = ((UploadDeviceRelatedInfoEvent) syncDataEvnent).getSharkeyDevice();
			
			threadExecutor.submitExec(new Runnable() {
				
				@Override
				public void run() {
					
					uploadDeviceCardInfo2Server(sharkeyDevice);//信息合一传递
				}

			});
		}
	}

	/**
	 * Returns true only when the network is available and both userId and token are non-empty; an
	 * empty string is treated the same as null.
	 */
	private boolean checkSyncConditon() {
		if (!NetworkUtils.isNetworkAvailable()) {
			LOGGER.info("network not available！！");
			return false;
		}

		String userId = UserModelImpl.getUserId();
		String token = UserModelImpl.getToken();
		if (userId == null || userId.length() == 0 || token == null || token.length() == 0) {
			LOGGER.info("userId or token is null");
			return false;
		}
		return true;
	}
	
	
	/**
	 * Downloads the user's head picture once: the stored value must be an http URL, and on success
	 * it is replaced by the Base64 text of the file, so later calls find no http prefix and return
	 * at once. A failed download leaves the URL in place, so a later call tries again.
	 */
	private void downloadHeadPic(){
		final UserDbImpl userDb = new UserDbImpl();
		final User user = userDb.getUser();

		if (user == null || user.getHeadPicture() == null || !user.getHeadPicture().startsWith("http")) {
			return;
		}

		// The download target is the WebImageCache path for this URL.
		File cacheFile = getDownLoadFile(user.getHeadPicture());

		FileDownloader fileDownloader = new FileDownloader(user.getHeadPicture(), cacheFile, new DownListener() {

			@Override
			public void onSuccess(File file) {
				LOGGER.info("download user head picture success");
				try {
					InputStream inputStream = new FileInputStream(file);
					// The buffer is sized from available() and filled with a single read call, so
					// the whole image is held in memory, first as bytes and then as Base64 text.
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					inputStream.close();
					String headPic = Base64Utils.getString(buffer);
					user.setHeadPicture(headPic);
					// The User object loaded before the download is the one written back, now
					// carrying the picture text in place of the URL.
					userDb.insertOrReplace(user);
					
				} catch (Exception e) {
					LOGGER.error("change head picture to string error!!", e);
				}

			}

			@Override
			public void onStart() {
				LOGGER.debug("start download user head picture");
			}

			// Progress callbacks are ignored.
			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onFailure(Exception error) {
				// On failure only a log entry is written; the URL stays stored for a later
				// attempt.
				LOGGER.error(" download user head picture fail", error);
			}
		}, 100000);

		fileDownloader.start();
		
	}

	/**
	 * Same one-shot flow as downloadHeadPic, but for the background picture field; the local name
	 * headPic here holds the background image text.
	 */
	private void downloadBgPic() {
		final UserDbImpl userDb = new UserDbImpl();
		final User user = userDb.getUser();

		if (user == null || user.getBgPicture() == null || !user.getBgPicture().startsWith("http")) {
			return;
		}

		File cacheFile = getDownLoadFile(user.getBgPicture());

		FileDownloader fileDownloader = new FileDownloader(user.getBgPicture(), cacheFile, new DownListener() {

			@Override
			public void onSuccess(File file) {
				LOGGER.debug("download user bg picture success");
				try {
					InputStream inputStream = new FileInputStream(file);
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					inputStream.close();
					String headPic = Base64Utils.getString(buffer);
					user.setBgPicture(headPic);
					userDb.insertOrReplace(user);
					
				} catch (Exception e) {
					LOGGER.error("change bg picture to string error!!", e);
				}

			}

			@Override
			public void onStart() {
				LOGGER.debug("start download user bg picture");
			}

			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onFailure(Exception error) {
				LOGGER.error(" download user bg picture fail", error);
			}
		}, 100000);

		fileDownloader.start();
	}
	
	/**
	 * Same one-shot flow for the promotion message, whose content field holds the picture URL
	 * until updatePromoMsg saves the Base64 text in its place.
	 */
	private void downloadAdMsgPic(){
		final IAdMsgDb adMsgDb = new AdMsgDbImpl();
		final AdMsg adMsg = adMsgDb.getAdMsg();

		if (adMsg == null || adMsg.getMsgContent() == null || !adMsg.getMsgContent().startsWith("http")) {
			return;
		}

		File cacheFile = getDownLoadFile(adMsg.getMsgContent());

		FileDownloader fileDownloader = new FileDownloader(adMsg.getMsgContent(), cacheFile, new DownListener() {

			@Override
			public void onSuccess(File file) {
				LOGGER.debug("download AdMsg picture success");
				try {
					InputStream inputStream = new FileInputStream(file);
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					inputStream.close();
					String headPic = Base64Utils.getString(buffer);
					adMsg.setMsgContent(headPic);
					adMsgDb.updatePromoMsg(adMsg);
					
				} catch (Exception e) {
					LOGGER.error("change AdMsg picture to string error!!", e);
				}

			}

			@Override
			public void onStart() {
				LOGGER.debug("start download AdMsg picture");
			}

			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onFailure(Exception error) {
				LOGGER.error(" download AdMsg picture fail", error);
			}
		}, 100000);

		fileDownloader.start();
		
	}
	
	/**
	 * Works on the DeviceCardInfo carried by the event rather than one reloaded from the DB; on
	 * success the card image URL is replaced by Base64 text and saved, and RefreshMainEvent is
	 * posted after the save.
	 */
	private void downloadDeviceCardPic(DeviceCardInfo deviceCard){
		final IDeviceCardInfoDb deviceCardDb = new DeviceCardInfoDbImpl();
		final DeviceCardInfo deviceCardInfo = deviceCard;

		if (deviceCardInfo == null || deviceCardInfo.getCardImage() == null || !deviceCardInfo.getCardImage().startsWith("http")) {
			return;
		}

		File cacheFile = getDownLoadFile(deviceCardInfo.getCardImage());

		FileDownloader fileDownloader = new FileDownloader(deviceCardInfo.getCardImage(), cacheFile, new DownListener() {

			@Override
			public void onSuccess(File file) {
				LOGGER.debug("download DeviceCard picture success");
				try {
					InputStream inputStream = new FileInputStream(file);
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					inputStream.close();
					String headPic = Base64Utils.getString(buffer);
					deviceCardInfo.setCardImage(headPic);
					deviceCardDb.updateDeviceCardInfo(deviceCardInfo);
					// Posted only after a successful save; a failed download or conversion posts
					// nothing.
					EventBus.getDefault().post(new RefreshMainEvent());
					
				} catch (Exception e) {
					LOGGER.error("change DeviceCard picture to string error!!", e);
				}

			}

			@Override
			public void onStart() {
				LOGGER.debug("start download DeviceCard picture");
			}

			@Override
			public void onLoading(long total, long current) {
				
			}

			@Override
			public void onFailure(Exception error) {
				LOGGER.error(" download DeviceCard picture fail", error);
			}
		}, 100000);

		fileDownloader.start();
		
	}

	/**
	 * Pulls the server copy of the event list with request code "0201" (the code the upload
	 * routines also send) and reconciles the local Event table with it. Returns the server result
	 * code, or null when anything throws.
	 */
	private String downloadEvent(String userId, String token) {
		String result = null;
		try {
			NotifyDataDownloadResp notifyDataDownloadResp = NotifyDataDownloadReq.NotifyDataDownload("0201", "",
					userId, token);
			// "0029" returns with the local table untouched; unlike the upload routines, no
			// token-failure event is posted here.
			if ("0029".equals(notifyDataDownloadResp.getHead().getResultCode())) {
				result = notifyDataDownloadResp.getHead().getResultCode();
				return result;
			} else if ("0002".equals(notifyDataDownloadResp.getHead().getResultCode())) {
				result = notifyDataDownloadResp.getHead().getResultCode();
				EventDbImpl eventDbImpl = new EventDbImpl();
				eventDbImpl.deleteBySyncState(2);
				
				return result;
			} else {
				if ("0000".equals(notifyDataDownloadResp.getHead().getResultCode())) {
					List<NotifyDataDownloadRespBody.NotifyDataDownloadRespSynDataInfo> list = notifyDataDownloadResp.getBodyRes().getSoftParam()
							.getDataList();
					EventDbImpl eventDbImpl = new EventDbImpl();
					List<Event> sqlEvents = eventDbImpl.loadAll();
					// Rows in other sync states are kept, so edits that have not been uploaded yet
					// survive.
					if (list == null || list.size() == 0) {// 服务器没有data数据的情况
						eventDbImpl.deleteBySyncState(2);
					} else {
						if (sqlEvents == null || sqlEvents.size() == 0) {// 服务器中存在data数据，本地数据库中没有的情况
							List<Event> saveDbList = new ArrayList<>();
							for (NotifyDataDownloadRespBody.NotifyDataDownloadRespSynDataInfo synDataInfo : list) {
								// Server rows are stored with synstate 2 and their server id, so
								// the upload queries, which look for state 1, do not send them
								// back as new.
								Event event = new Event();
								EventJsonBean eventJsonBean = new Gson().fromJson(synDataInfo.getSynData(),
										EventJsonBean.class);
								event.setContent(eventJsonBean.getContent());
								event.setDstart(eventJsonBean.getDstart());
								event.setRepeatition(eventJsonBean.getRepeatition());
								event.setRemindstate(eventJsonBean.getRemindstate());
								event.setSynstate(2);
								event.setDeleteflag(eventJsonBean.getDeleteflag());
								event.setServerIdText(synDataInfo.getSyncDataId());
								saveDbList.add(event);
							}
							eventDbImpl.insertInTx(saveDbList);

						} else {// 合并
							// Merge by server id: a local event whose id matches a server entry
							// removes that entry from the server list, and a local event whose id
							// is not on the server is deleted. Local events with no server id are
							// left alone. Example: local ids A and B plus one without an id,
							// server ids A and C: B is deleted, A stays, C is inserted and the
							// unsynced event is kept.
							List<Event> noDelEvents = new ArrayList<>();// 本地数据库存在，但是服务器中不存在的eventList
							for (Event dbEvent : sqlEvents) {// 过滤数据库中已有的数据
								boolean isNoAdded = true;
								String dbEventidString = dbEvent.getServerIdText();
								if (dbEventidString != null && dbEventidString.length() > 0) {
									for (int i = 0; i < list.size(); i++) {
										if (dbEventidString.equals(list.get(i).getSyncDataId())) {
											// Removing the match shrinks list, so what remains
											// afterwards is exactly the server entries with no
											// local copy; breaking right away keeps the loop index
											// from skipping an entry after the removal.
											list.remove(i);
											isNoAdded = false;
											break;
										}
									}
									if (isNoAdded) {
										noDelEvents.add(dbEvent);
									}
								}
							}
							if (noDelEvents.size() > 0) {// 删除服务器中不存在的数据
								eventDbImpl.deleteInTx(noDelEvents);
							}

							if (list.size() > 0) {// 插入本地数据库服务器中没有的数据
								List<Event> saveDbList = new ArrayList<>();
								for (NotifyDataDownloadRespBody.NotifyDataDownloadRespSynDataInfo synDataInfo : list) {
									Event event = new Event();
									EventJsonBean eventJsonBean = new Gson().fromJson(synDataInfo.getSynData(),
											EventJsonBean.class);
									event.setContent(eventJsonBean.getContent());
									event.setDstart(eventJsonBean.getDstart());
									event.setRepeatition(eventJsonBean.getRepeatition());
									event.setRemindstate(eventJsonBean.getRemindstate());
									event.setSynstate(2);
									event.setDeleteflag(eventJsonBean.getDeleteflag());
									event.setServerIdText(synDataInfo.getSyncDataId());
									saveDbList.add(event);
								}
								eventDbImpl.insertInTx(saveDbList);
							}
						}
					}
					result = notifyDataDownloadResp.getHead().getResultCode();
					return result;
				} else {
					result = notifyDataDownloadResp.getHead().getResultCode();
					return result;
				}
			}
		} catch (Exception e) {
			// Any failure, including an Error caught by the second handler, yields null instead of
			// a result code.
			LOGGER.error("login download appsoftparam error!!", e);
			return null;
		} catch (Throwable e) {
			LOGGER.error("login download appsoftparam error!!", e);
			return null;
		}
	}
	
	
	
	/**
	 * 上报版本信息
	 */
	private void uploadFirmwareVersion() {
		// Walks every stored device and builds a report from the fields whose sync flag is 1:
		// firmware version, Bluetooth firmware version, Bluetooth protocol version and a generated
		// JSON detail string. The request is sent only when at least one of them is non-blank, and
		// on success all four flags are set to 2 and the device is saved. Each device's card info
		// is then handled by upUpAppInfo, whatever the report's outcome.
		LOGGER.info("uploadFirmwareVersion start...");
		IDeviceDb deviceDb = new DeviceDbImpl();
		List<Device> devices = deviceDb.findAll();
		// A null list means nothing to report; an empty list simply skips the loop.
		if (devices == null) {
			return;
		}

		for (int i = 0; i < devices.size(); i++) {
			Device d = devices.get(i);
			String name = "";
			String verBt = "";
			String btProtocolVer = "";
			String devJsonInfo = "";
			SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
			// A SharkeyDevice is rebuilt from each DB row to supply the type and serial used by
			// getVer and by the request.
			SharkeyDevice sharkeyDevice = sharkeyDeviceModel.initFromDeviceDb(d);

			if (1 == d.getFirmwareVerSyn()) {
				// A pending flag is not enough on its own: getVer can still return blank, and then
				// this field is left out of the report.
				name = getVer(d, sharkeyDevice);
			}

			if (1 == d.getBtFirmwareVerSyn()) {
				verBt = getVerBt(d);
			}

			
			LOGGER.debug("check update dev BtProtocol...");
			// 蓝牙协议版本信息
			Integer nVal = d.getBtProtocolVerSyn();
			// A null protocol flag counts as 0, so the protocol version is not reported.
			if (1 == (null != nVal ? nVal : 0)) {
				btProtocolVer = d.getBtProtocolVer();
			}
			
			LOGGER.debug("check update dev JsonInfoSyn...");
			//上传设备信息
			if (1 == d.getJsonInfoSyn()) {
				
				LOGGER.debug("update dev json deviceDetailInfo, the up to ser!");
				devJsonInfo = SharkeyDeviceModel.genDevJsonInfo(d, sharkeyDevice);
			}
			
			LOGGER.debug("check update needed...");
			// Example: with only the Bluetooth version pending and set to "2.0.3", verBt is the
			// only non-blank value and one request is sent with blanks for the other three fields.
			if (StringUtils.isNotBlank(verBt) || StringUtils.isNotBlank(name) || StringUtils.isNotBlank(btProtocolVer) || StringUtils.isNotBlank(devJsonInfo)) {
				boolean res = DeviceInfoUploadReq.DeviceInfoUploadCityCode(sharkeyDevice.getTypeSer(), sharkeyDevice.getSn(),
						"", name, verBt, btProtocolVer, devJsonInfo);
				if (res) {
					// All four flags are set together, so a field that was left blank, such as a
					// version excluded by getVer or getVerBt, is marked done as well.
					d.setFirmwareVerSyn(2);
					d.setBtFirmwareVerSyn(2);
					d.setBtProtocolVerSyn(2);
					d.setJsonInfoSyn(2);
					
					deviceDb.saveOrUp(d);
					LOGGER.info("uploadFirmwareVersion succ,deviceid :{}", sharkeyDevice.getSn());
				}
			}


			//upAppInfo
			upUpAppInfo(deviceDb, d, sharkeyDevice);
			
		}
	}

	/**
	 * Reports the device's card list only while its upAppSyn flag is 1: with no stored UpAppData
	 * rows it sends "{}", otherwise a Gson-serialized UpCardApplyInfos holding one UpAppDataJson
	 * per row. When the flag is not 1, upAppCard stays null and the method returns without a
	 * request. On success the flag becomes 2; a failure is only logged and leaves the flag at 1
	 * for the next run.
	 */
	private void upUpAppInfo(IDeviceDb deviceDb, Device d, SharkeyDevice sharkeyDevice ) {
		
		
		String upAppCard = null;
		if (1 == d.getUpAppSyn()) {
			LOGGER.debug("update UpAppInfo to ser!");
			UpAppDbImpl upAppDbImpl = new UpAppDbImpl();
			List<UpAppData> upAppDatas = upAppDbImpl.findAllByDevId(d.getSerial_number());
			if (upAppDatas == null || upAppDatas.isEmpty()) {
				
				// An empty card list still produces a request, with "{}" as the value sent.
				upAppCard = "{}";
			
			} else {
				List<UpAppDataJson> upAppDataJsons = new ArrayList<>();
				for (UpAppData appData : upAppDatas) {
					UpAppDataJson upAppDataJson = new UpAppDataJson();
					upAppDataJson.setAppAid(appData.getAppAid());
					upAppDataJson.setAppIcon(appData.getAppIcon());
					upAppDataJson.setAppName(appData.getAppName());
					upAppDataJson.setAppProviderName(appData.getAppProviderName());
					upAppDataJson.setCardType(appData.getCardType());
					upAppDataJson.setDefCard(appData.getDefCard());
					upAppDataJson.setIssuerName(appData.getIssuerName());
					upAppDataJson.setLastDigits(appData.getLastDigits());
					upAppDataJson.setMpan(appData.getMpan());
					upAppDataJson.setMpanId(appData.getMpanId());
					upAppDataJson.setStatus(appData.getStatus());
					upAppDataJsons.add(upAppDataJson);
				}
				
				UpCardApplyInfos upCardApplyInfos = new UpCardApplyInfos();
				upCardApplyInfos.setCardApplyInfos(upAppDataJsons);
				
			    Gson gson = new Gson();
			    upAppCard = gson.toJson(upCardApplyInfos);
			}
			
		}
		
		if (StringUtils.isBlank(upAppCard)) {
			return;
		}
		
		try {
			boolean res = UnionpayAppInfoReportReq.reportUnionpayAppInfo(UserModelImpl.getUserId(), UserModelImpl.getToken(), upAppCard, d.getSerial_number());
			if (res) {
				d.setUpAppSyn(2);
				deviceDb.saveOrUp(d);
				LOGGER.info("reportUnionpayAppInfo succ,deviceid :{}", sharkeyDevice.getSn());
			}
		} catch (Throwable e) {
			LOGGER.warn("reportUnionpayAppInfo error,deviceid :{}", sharkeyDevice.getSn());
		}
		
	}

	/**
	 * Returns the stored firmware version, or blank when it is blank or when a TYPE_W1 device
	 * reports exactly "1.57"; a blank result keeps the version out of the report.
	 */
	private String getVer(Device d, SharkeyDevice sharkeyDevice) {
		String name;
		name = d.getFirmwareVer();
		if (StringUtils.isBlank(name)) {
			return "";
		}

		if (sharkeyDevice.getType() == SharkeyDevice.TYPE_W1 && StringUtils.equals(name, "1.57")) {
			return "";
		}
		return name;
	}

	/**
	 * Returns the Bluetooth firmware version, or blank when it is missing or exactly "0.0.1".
	 */
	private String getVerBt(Device d) {
		String verBt;
		verBt = d.getBtFirmwareVer();
		if (StringUtils.isBlank(verBt) || StringUtils.equals(verBt, "0.0.1")) {
			// 不上报
			return "";
		}

		return verBt;
	}

	/**
	 * Sends all local alarms as one JSON string inside a one-element data list. With no alarms no
	 * request is made and true is returned. Any reply other than "0000" returns false, and "0029"
	 * also marks the token as failed and posts TokenFailureEvent.
	 */
	private boolean uploadSoftParamAlarm2Server() {
		List<String> appAlarmList = new ArrayList<>();
		AlarmDbImpl alarmDbImpl = new AlarmDbImpl();
		List<Alarm> dbAlarmList = alarmDbImpl.getAllAlarmOrderByIndex();
		if (dbAlarmList != null && dbAlarmList.size() > 0) {
			// changeDb2Json needs at least four alarms in index order; this call sits before the
			// try, so a shorter list ends the method with an exception instead of a false result.
			appAlarmList.add(changeDb2Json(dbAlarmList));
		}
		boolean result = true;
		try {
			if (appAlarmList.size() > 0) {
				SoftParamUploadReqBody.SoftParamUploadSyncData softParamUploadSyncData = new SoftParamUploadReqBody.SoftParamUploadSyncData();
				softParamUploadSyncData.setDataList(appAlarmList);
				NoBodyResp noBodyResp = SoftParamUploadReq.SoftParamUpload("0201","",UserModelImpl.getUserId(),UserModelImpl.getToken(),softParamUploadSyncData);
				if (!"0000".equals(noBodyResp.getHead().getResultCode())) {
					if ("0029".equals(noBodyResp.getHead().getResultCode())) {
						UserBean user = UserModelImpl.getUser();
						user.setTokenFail(true);
						EventBus.getDefault().post(new TokenFailureEvent());
					}
					
					return false;
				}
			}
			

		} catch (Throwable e) {
			LOGGER.error("upload soft param alarm to server error!", e);
			return false;
		}

		LOGGER.debug("upload soft param alarm finish,result:" + result);
		return result;
	}

	/**
	 * Uploads the account's notification and payment switches. Most stored switch values are sent
	 * minus one (2 becomes "1", 1 becomes "0"), while the phone delay and the balance threshold go
	 * as stored and the no-connection limit is fixed at "30". Without an Account row, empty
	 * parameter objects are still sent. Only "0029" or an exception returns false; other
	 * non-"0000" codes return true and let the network-change chain go on.
	 */
	private boolean uploadSoftParamAccount2Server() {

		boolean result = true;
		try {
			UserParamSetUploadBodyReq.UserInfo userInfo = new UserParamSetUploadBodyReq.UserInfo();
			userInfo.setUserId(UserModelImpl.getUserId());
			userInfo.setToken(UserModelImpl.getToken());
			UserParamSetUploadBodyReq.UserEventParam userEventParam=new UserParamSetUploadBodyReq.UserEventParam();
			UserParamSetUploadBodyReq.Paymentparam paymentParam = new UserParamSetUploadBodyReq.Paymentparam();
			AccountDbImpl accountDbImpl =new AccountDbImpl();
			Account account = accountDbImpl.getAccount();
			if (account != null) {
				userEventParam.setSwitchPhonePush(String.valueOf(account.getSwitch_phone_push() - 1));
				userEventParam.setSwitchSmsPush(String.valueOf(account.getSwitch_sms_push() - 1));
				userEventParam.setSwitchEventPush(String.valueOf(account.getSwitch_event_push() - 1));
				userEventParam.setSwitchPhoneDelay(String.valueOf(account.getSwitch_phone_delay()));
				userEventParam.setSwitchHeartValue(String.valueOf(account.getSwitch_heart() - 1));
				userEventParam.setSwitchRaiseToWake(String.valueOf(account.getSwitch_reverse_wrist() - 1));
				
				paymentParam.setSwitchTradeRemind(String.valueOf(account.getSwitch_tradeRemind() - 1));
				paymentParam.setSwitchBalanceRemind(String.valueOf(account.getSwitch_balanceRemind() - 1));
				paymentParam.setBalanceRemindValue(String.valueOf(account.getBalanceRemindValue() ));
				paymentParam.setNoConnTimeLimit("30");
			}
			NoBodyResp resp = UserParamSetUploadReq.userParamSetUploadReq(userInfo, userEventParam, paymentParam);
			
			if (!"0000".equals(resp.getHead().getResultCode())) {
				if ("0029".equals(resp.getHead().getResultCode())) {
					UserBean user = UserModelImpl.getUser();
					user.setTokenFail(true);
					EventBus.getDefault().post(new TokenFailureEvent());
					return false;
				}
			}
		}catch(Throwable e){
			LOGGER.error("upload soft param account to server error!", e);
			return false;
		}
		
		LOGGER.debug("upload soft param account finish,result:" + result);
		return result;
	}
	
	/**
	 * Uploads the sedentary reminder settings the same way: the switch is sent minus one, and the
	 * interval, start, end and repeat values go as stored. As with the account upload, only "0029"
	 * or an exception gives false, and the request is sent even without an Account row.
	 */
	private boolean uploadSedentary2Server() {
		boolean result = true;
		try {
			UserParamSetUploadBodyReq.UserInfo userInfo = new UserParamSetUploadBodyReq.UserInfo();
			userInfo.setUserId(UserModelImpl.getUserId());
			userInfo.setToken(UserModelImpl.getToken());

			UserParamSetUploadBodyReq.SendentaryParam sendentaryParam = new UserParamSetUploadBodyReq.SendentaryParam();
			AccountDbImpl accountDbImpl = new AccountDbImpl();
			Account account = accountDbImpl.getAccount();
			if (account != null) {
				sendentaryParam.setSwitchSendentaryRemind(String.valueOf(account.getSedentary_switch() - 1));
				sendentaryParam.setSendentaryRemindValue(String.valueOf(account.getSedentary_interval()));
				sendentaryParam.setSendentaryStartTime(account.getSedentary_starttime());
				sendentaryParam.setSendentaryEndTime(account.getSedentary_endtime());
				sendentaryParam.setSendentaryRepeatValue(account.getSedentary_repeat());
			}

			NoBodyResp resp = UserParamSetUploadReq.userSedentarytUpload(userInfo, sendentaryParam);

			if (!"0000".equals(resp.getHead().getResultCode())) {
				if ("0029".equals(resp.getHead().getResultCode())) {
					UserBean user = UserModelImpl.getUser();
					user.setTokenFail(true);
					EventBus.getDefault().post(new TokenFailureEvent());
					return false;
				}
			}
		} catch (Throwable e) {
			LOGGER.error("upload Sedentary to server error!", e);
			return false;
		}

		LOGGER.debug("upload Sedentary finish,result:" + result);
		return result;
	}

	/**
	 * Pushes local event changes (new, edited and deleted, each in sync state 1) and repeats until
	 * none remain. Edited events are queried 20 at a time; the other two queries pass no limit
	 * here. Any non-"0000" reply ends the loop, with "0029" also flagging the token, but the
	 * method returns false only when an exception is thrown.
	 */
	private boolean uploadEvent2Server() {
		boolean result = true;
		EventDbImpl eventDbImpl = new EventDbImpl();
		while (true) {
			boolean isAdd = false;
			List<Event> list = eventDbImpl.queryNewEventBySyncState(1);
			List<String> newDataList = new ArrayList<>();
			if (list != null && list.size() > 0) {
				for (Event event : list) {
					isAdd = true;
					// synstate is set to 2 on the in-memory objects before serializing, so both
					// the JSON and the later update call carry the synced state.
					event.setSynstate(2);
					newDataList.add(changeDb2Json(event));
				}
			}

			List<Event> upDatedList = eventDbImpl.queryUpdateEventBySyncState(1, 20);
			List<NotifyDataUploadReqBody.NotifyDataUploadReqUpdateData> updateDataList = new ArrayList<>();
			if (upDatedList != null && upDatedList.size() > 0) {
				for (Event event : upDatedList) {
					isAdd = true;
					event.setSynstate(2);
					String sysDataData = changeDb2Json(event);
					NotifyDataUploadReqBody.NotifyDataUploadReqUpdateData data = new NotifyDataUploadReqBody.NotifyDataUploadReqUpdateData();
					data.setSyncDataId(event.getServerIdText());
					data.setSyncDataData(sysDataData);
					updateDataList.add(data);
				}
			}

			List<Event> deleteList = eventDbImpl.queryDeleteEventBySyncState(1);
			List<String> deleteIds = new ArrayList<>();
			if (deleteList != null && deleteList.size() > 0) {
				for (Event event : deleteList) {
					isAdd = true;
					// Deletes are sent by server id only.
					deleteIds.add(event.getServerIdText());
				}
			}
			// Nothing pending in any of the three queries ends the loop normally with true.
			if (!isAdd) {
				break;
			}
			try {
				String userId = UserModelImpl.getUserId();
				String token = UserModelImpl.getToken();
				// Empty lists are passed as null rather than as empty lists.
				NotifyDataUploadResp notifyDataUploadResp = NotifyDataUploadReq.NotifyDataUpload("0201", "", userId,
						token, newDataList.size() > 0 ? newDataList : null, deleteIds.size() > 0 ? deleteIds : null,
						updateDataList.size() > 0 ? updateDataList : null);
				if ("0000".equals(notifyDataUploadResp.getHead().getResultCode())) {
					if (list != null && list.size() > 0) {
						List<String> serverIdList = notifyDataUploadResp.getBodyRes().getSoftParam().getDataList()
								.getNewDataList();
						for (int i = 0; i < list.size(); i++) {
							// The reply's new-data id list is matched by position, so the i-th id
							// is taken as the server id of the i-th new event sent.
							list.get(i).setServerIdText(serverIdList.get(i));
						}
						eventDbImpl.update(list);
					}

					if (deleteList != null && deleteList.size() > 0) {
						// Deleted events are removed locally only after the server has accepted
						// the batch.
						eventDbImpl.deleteInTx(deleteList);
					}

					if (upDatedList != null && upDatedList.size() > 0) {
						eventDbImpl.update(upDatedList);
					}

					if (!isAdd) {
						break;
					}
				} else {
					if ("0029".equals(notifyDataUploadResp.getHead().getResultCode())) {
						UserBean user = UserModelImpl.getUser();
						user.setTokenFail(true);
						EventBus.getDefault().post(new TokenFailureEvent());
					}
					break;
				}

			} catch (Throwable e) {
				LOGGER.error("upload event to server erroe!", e);
				result = false;
				break;
			}
		}

		LOGGER.debug("upload event data finish,result:" + result);
		return result;
	}

	/**
	 * Uploads trade records in sync state 1 ten at a time until none remain. Returns true only
	 * when a query finds nothing left; a non-"0000" reply or an exception stops the loop with
	 * false, which also stops the network-change chain. Example: 25 pending rows give batches of
	 * 10, 10 and 5, then an empty query and true.
	 */
	private boolean uploadTradeRecord2Server() {
		boolean result = false;
		ITradeRecordDb iTradeRecordDb = new TradeRecordDbImpl();
		while (true) {
			List<TradeRecord> list = iTradeRecordDb.queryTradeRecodeBySyncState(1, 10);
			if (list == null || list.size() == 0) {
				result = true;
				break;
			}
			try {
				List<BalanceAndTradeRecordUploadBodyReq.TradeInfo> tradeInfo = changeTradeRecord2TradeInfo(list);
				NoBodyResp noBodyResp = BalanceAndTradeRecordUploadReq.balanceAndTradeRecordUploadreq(tradeInfo);
				if ("0000".equals(noBodyResp.getHead().getResultCode())) {
					for (int i = 0; i < list.size(); i++) {
						TradeRecord tr = list.get(i);
						// Setting each row to 2 is what lets the next query return the following
						// batch; without it the loop would send the same rows again.
						tr.setSynState(2);
						iTradeRecordDb.updateTradeRecord(tr);
					}
				} else {
					if ("0029".equals(noBodyResp.getHead().getResultCode())) {
						UserBean user = UserModelImpl.getUser();
						user.setTokenFail(true);
						EventBus.getDefault().post(new TokenFailureEvent());
					}
					break;
				}

			} catch (Throwable e) {
				LOGGER.error("upload tradeRecode to server error!", e);
				break;
			}
		}

		LOGGER.debug("upload tradeRecode data finish,result:" + result);
		return result;
	}

	

	/**
	 * Sends the card info found for the device's serial by getBySynNoAndhasAid in one request, and
	 * on a true result gives every row synState 2. A null device or null list sends nothing, while
	 * an empty non-null list still goes through the request. Failures are only logged.
	 */
	private void uploadDeviceCardInfo2Server(SharkeyDevice sharkeyDevice) {
		if(sharkeyDevice == null){
			return ;
		}
		IDeviceCardInfoDb iDeviceCardDb = new DeviceCardInfoDbImpl();
		List<DeviceCardInfo> list = iDeviceCardDb.getBySynNoAndhasAid(sharkeyDevice.getSn());
		if(list == null){
			LOGGER.debug("deviceinfo in db is null, no need to uploadDeviceCardInfo2Server");
			return ;
		}
		try {
			List<DeviceCorrelationInfoUploadReqBody.AppInfo> appInfoList = changeDeviceCardInfo2AppInfo(list);
			boolean result = DeviceCorrelationInfoUploadReq.uploadDeviceRelatedInfo(appInfoList, sharkeyDevice.getSn(), sharkeyDevice.getTypeSer());
			
			if (result) {
				for (int i = 0; i < list.size(); i++) {
					DeviceCardInfo iInfo = list.get(i);
					iInfo.setSynState(2);
					iDeviceCardDb.updateDeviceCardInfo(iInfo);
				}
				LOGGER.info("uploadDeviceCardInfo2Server succ");
			} else {
				LOGGER.info("uploadDeviceCardInfo2Server fail");
			}
		} catch (Throwable e) {
			LOGGER.error("uploadDeviceCardInfo2Server error!"+e);
		}
	}

	/**
	 * Maps each card to an AppInfo for the current user; card type 1 sets industry "01" and type 0
	 * sets "00", and any other type leaves the industry unset.
	 */
	private List<DeviceCorrelationInfoUploadReqBody.AppInfo> changeDeviceCardInfo2AppInfo(List<DeviceCardInfo> list) {
		List<DeviceCorrelationInfoUploadReqBody.AppInfo> appInfoList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			DeviceCorrelationInfoUploadReqBody.AppInfo di = new DeviceCorrelationInfoUploadReqBody.AppInfo();
			DeviceCardInfo iInfo = list.get(i);
			di.setAppAID(iInfo.getAid());
			di.setAppName(iInfo.getCardName());
			di.setBankName(iInfo.getBankName());
			di.setCardNo(iInfo.getCardNum());
			di.setCardPath(iInfo.getCardNumPath());
			if (iInfo.getCardType() == 1) {
				di.setIndustry("01");//公交卡
			} else if (iInfo.getCardType() == 0) {
				di.setIndustry("00");//银行卡
			}
			di.setUserId(UserModelImpl.getUserId());
			appInfoList.add(di);
		}
		return appInfoList;
	}

	/**
	 * Builds one TradeInfo per record, looking up the city code through the device serial stored
	 * on that record, which is one DB query per record. tradeResult is always "00", and the user
	 * id comes from the record rather than from the current login.
	 */
	private List<BalanceAndTradeRecordUploadBodyReq.TradeInfo> changeTradeRecord2TradeInfo(List<TradeRecord> list) {
		List<BalanceAndTradeRecordUploadBodyReq.TradeInfo> tiList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			TradeRecord tr = list.get(i);
			BalanceAndTradeRecordUploadBodyReq.TradeInfo ti = new BalanceAndTradeRecordUploadBodyReq.TradeInfo();
			
			
			DeviceDbImpl deviceDbImpl = new DeviceDbImpl();
			String cityCode = deviceDbImpl.getCityCodeStrBySn(tr.getDeviceId());
			
			ti.setCardNo(tr.getCardNo());
			ti.setCityCode(cityCode);
			ti.setDeviceId(tr.getDeviceId());
			ti.setNewBalance(tr.getNewBalance());
			ti.setTradeIndustry(tr.getTradeIndustry());
			ti.setTradeMoney(tr.getTradeMoney());
			ti.setTradeTime(tr.getTradeTime());
			ti.setTradeResult("00");
			ti.setTradeType(tr.getTradeType());
			ti.setUserId(tr.getUserId());
			tiList.add(ti);
		}
		return tiList;
	}

	/**
	 * Serializes the account's emergency, goal and push settings; the push and reminder switches
	 * are shifted down by one as in the account upload, while the emergency and server-sync
	 * switches and the phone delay go as stored.
	 */
	private String changeDb2Json(Account account) {
		AccountJsonBean accountJsonBean = new AccountJsonBean();
		AccountJsonBean.AccountJsonBeanBody body = new AccountJsonBean.AccountJsonBeanBody();
		body.setEmergency_call(account.getEmergency_call());
		body.setEmergency_sms_content(account.getEmergency_sms_content());
		body.setGoal_steps(account.getGoal_steps());
		body.setSwitch_emergency(account.getSwitch_emergency());
		body.setSwitch_event_push(account.getSwitch_event_push() - 1);
		body.setSwitch_phone_delay(account.getSwitch_phone_delay());
		body.setSwitch_phone_push(account.getSwitch_phone_push() - 1);
		body.setSwitch_reminder_push(account.getSwitch_reminder_push() - 1);
		body.setSwitch_sms_push(account.getSwitch_sms_push() - 1);
		body.setSwitch_syn_server(account.getSwitch_syn_server());
		accountJsonBean.setAccount(body);

		Gson gson = new Gson();
		return gson.toJson(accountJsonBean);
	}

	/**
	 * Only the first four alarms are used, placed in order as first to fourth; a list with fewer
	 * than four throws IndexOutOfBoundsException.
	 */
	private String changeDb2Json(List<Alarm> dbAlarmList) {// 4个闹钟信息
		AlarmJsonBean alarmJsonBean = new AlarmJsonBean();

		AlarmJsonBean.AlarmJsonBeanBody body1 = changeDBAlarm2JsonAlarm(dbAlarmList.get(0));
		AlarmJsonBean.AlarmJsonBeanBody body2 = changeDBAlarm2JsonAlarm(dbAlarmList.get(1));
		AlarmJsonBean.AlarmJsonBeanBody body3 = changeDBAlarm2JsonAlarm(dbAlarmList.get(2));
		AlarmJsonBean.AlarmJsonBeanBody body4 = changeDBAlarm2JsonAlarm(dbAlarmList.get(3));
		AlarmJsonBean.AlarmJsonBeanBodyList list = new AlarmJsonBean.AlarmJsonBeanBodyList();
		list.setFirstAlarm(body1);
		list.setSecondAlarm(body2);
		list.setThirdAlarm(body3);
		list.setFourthAlarm(body4);

		alarmJsonBean.setAlarm(list);

		Gson gson = new Gson();
		return gson.toJson(alarmJsonBean);
	}

	/**
	 * Copies only the enabled flag, hour, minute and repeat mode into the JSON body.
	 */
	private AlarmJsonBean.AlarmJsonBeanBody changeDBAlarm2JsonAlarm(Alarm alarm) {
		AlarmJsonBean.AlarmJsonBeanBody body = new AlarmJsonBean.AlarmJsonBeanBody();

		body.setEnabled(alarm.getEnabled());
		body.setHour(alarm.getHour());
		body.setMinute(alarm.getMinute());
		body.setRepeatmode(alarm.getRepeatmode());
		return body;
	}

	/**
	 * Includes synstate, so callers set it before serializing; the server id is not part of this
	 * JSON and is sent separately for updates and deletes.
	 */
	private String changeDb2Json(Event event) {// 转换Event类
		EventJsonBean eventJsonBean = new EventJsonBean();
		eventJsonBean.setContent(event.getContent());
		eventJsonBean.setDeleteflag(event.getDeleteflag());
		eventJsonBean.setDstart(event.getDstart());
		eventJsonBean.setRemindstate(event.getRemindstate());
		eventJsonBean.setRepeatition(event.getRepeatition());
		eventJsonBean.setSynstate(event.getSynstate());

		Gson gson = new Gson();
		return gson.toJson(eventJsonBean);
	}

	
	/**
	 * Creates the shared WebImageCache with the app context on first use and returns a File for
	 * the cache path of the URL; the file is only a download target, and nothing is checked or
	 * created here.
	 */
	private File getDownLoadFile(String url){
		if (null == webImageCache) {
			webImageCache=new WebImageCache(CommonUtils.getAppContext());
		}
		
		String filePath = webImageCache.getFilePath(url);
		File file = new File(filePath);
		return file;
	}
	
	

}
