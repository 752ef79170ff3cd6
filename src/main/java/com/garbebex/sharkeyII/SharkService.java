/*
 * A long-running foreground Android service that connects the paired watch to phone features:
 * incoming calls, SMS reminders, watch alarms, find-phone, device OTA prompts and app-update
 * notifications. Work arrives as greenrobot EventBus events and telephony or content callbacks.
 * Those handlers pass it to presenters, chiefly sharkeyServicePresenter, which call back into the
 * ISharkeyService methods here to show notifications, toasts or activities. Every handler assumes
 * onCreate has already built its presenters. onDestroy undoes the registrations and then starts
 * the service again.
 */
package com.garbebex.sharkeyII;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.garbebex.sharkey.ble.apdu.ApduChannelState;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SmsRemindCmd;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IAlarmDb;
import com.garbebex.sharkey.eventbus.ble.ActiveSharkeyResp;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.eventbus.ble.GetDevVerEvent;
import com.garbebex.sharkey.eventbus.ble.IBleCmdEvent;
import com.garbebex.sharkey.eventbus.event.AddEvent;
import com.garbebex.sharkey.eventbus.main.DoSomethingInService;
import com.garbebex.sharkey.eventbus.main.DownloadPer24HourEvent;
import com.garbebex.sharkey.eventbus.main.IMainActivityEvent;
import com.garbebex.sharkey.eventbus.other.AlarmTimer;
import com.garbebex.sharkey.eventbus.other.AlarmTimerBack;
import com.garbebex.sharkey.eventbus.other.AlarmTimerBackAlarm;
import com.garbebex.sharkey.eventbus.other.AppUpdateEvent;
import com.garbebex.sharkey.eventbus.other.AppUpdateListenerInitEvent;
import com.garbebex.sharkey.eventbus.other.BElectricQueryEvent;
import com.garbebex.sharkey.eventbus.other.IOtherEvent;
import com.garbebex.sharkey.eventbus.other.SmsManager;
import com.garbebex.sharkey.eventbus.other.StopFindPhoneEvent;
import com.garbebex.sharkey.eventbus.other.StopFindPhoneWhenCallEvent;
import com.garbebex.sharkey.eventbus.other.TokenFailureEvent;
import com.garbebex.sharkey.eventbus.system.NetworkChangedEvent;
import com.garbebex.sharkey.main.activity.WatchLookForPhoneActivity;
import com.garbebex.sharkey.main.activity.device.KenGenFailActivity;
import com.garbebex.sharkey.main.activity.device.OTADialActivity;
import com.garbebex.sharkey.main.activity.device.OTAUpdateCheckActivity;
import com.garbebex.sharkey.main.activity.device.OTAUpdateProcessActivity;
import com.garbebex.sharkey.main.activity.device.SafePairActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.bean.ClientIDManager;
import com.garbebex.sharkey.main.broadcast.AlarmBroadcastReceiver;
import com.garbebex.sharkey.main.broadcast.EventTimeUpBroadcastReceiver;
import com.garbebex.sharkey.main.broadcast.LockReceiver;
import com.garbebex.sharkey.main.broadcast.SysBroadcastReceiver;
import com.garbebex.sharkey.main.contentprovider.SMSPresenter;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.main.utils.FastCheck;
import com.garbebex.sharkey.mvp.biz.impl.SharkeyServiceBiz;
import com.garbebex.sharkey.mvp.biz.impl.WatchLookForPhoneBiz;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateListener;
import com.garbebex.sharkey.mvp.biz.model.impl.EventDeal;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.executor.LowBatteryTask;
import com.garbebex.sharkey.mvp.presenter.DeviceInfoManagePresenter;
import com.garbebex.sharkey.mvp.presenter.EventBusRecieverPresenter;
import com.garbebex.sharkey.mvp.presenter.ServiceUploadPresenter;
import com.garbebex.sharkey.mvp.presenter.SharkeyServicePresenter;
import com.garbebex.sharkey.mvp.presenter.syncData.BackRunningSyncPresenter;
import com.garbebex.sharkey.mvp.presenter.syncData.OTAUpdatePresenter;
import com.garbebex.sharkey.mvp.presenter.syncData.SyncDataPresenter;
import com.garbebex.sharkey.mvp.presenter.syncData.SyncSharkeyDataPresenter;
import com.garbebex.sharkey.mvp.view.service.ISharkeyService;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.unionpay.bt.event.UpOtaFailEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkService extends Service implements ISharkeyService {

	private static final Logger LOGGER = LoggerFactory.getLogger(SharkService.class.getSimpleName());
    /**
     * Created in onCreate and used by the call listener, the alarm and update handlers, and
     * onDestroy, so all of them need onCreate to have run first.
     */
    private SharkeyServicePresenter sharkeyServicePresenter;
    private SMSPresenter smsPresenter;
    private SysBroadcastReceiver sysBroadcastReceiver;
    private AlarmBroadcastReceiver alarmBroadcastReceiver;
    private EventTimeUpBroadcastReceiver eventtimeUpBroadcastReceiver;
    private NotificationManager notificationManager;

    private SyncDataPresenter syncDataPresenter;
    /**
     * Registered with EventBus next to this service in onCreate and unregistered in onDestroy, so
     * it lives exactly as long as the service.
     */
    private EventDeal eventDeal = new EventDeal();
    private OTAUpdatePresenter oTAUpdatePresenter;
    private ServiceUploadPresenter serviceUploadPresenter;
    private BackRunningSyncPresenter backRunningSyncPresenter;
    /**
     * Created lazily and reused, so each onStartCommand puts the same object in the foreground
     * instead of building a new one.
     */
    private Notification baseNotification;
	private DeviceInfoManagePresenter deviceInfoManagePresenter;
	/**
	 * Shared counter behind genNotiId. It starts at 1701, so the first generated id is 1702.
	 */
	private static int id = 1701;
	private LowBatteryTask lowBatteryTask;
    /**
     * Stays null until initCallListener runs, which is why onDestroy checks it before it stops
     * listening.
     */
    private TelephonyManager tm;
    private LockReceiver mReceiver;
    private SMSContent smsContent;
    /**
     * Relays telephony call state to the presenter. Hanging up and answering both stop the watch's
     * call reminder, and ringing starts one.
     */
    PhoneStateListener listener = new PhoneStateListener() {
       @Override
       public void  onCallStateChanged(int state, String incomingNumber) {
    	   super.onCallStateChanged(state, incomingNumber);
           switch (state) {
           case TelephonyManager.CALL_STATE_IDLE:  //挂断
              LOGGER.debug("call === 挂断");
              sharkeyServicePresenter.stopCallRemind();
              break;
           case TelephonyManager.CALL_STATE_OFFHOOK://接听
        	  LOGGER.debug("call === 接听");
        	  sharkeyServicePresenter.stopCallRemind();
              break;
           case TelephonyManager.CALL_STATE_RINGING:  //来电
        	  // FastCheck drops a ringing callback that comes too soon after the last one, so one
        	  // incoming call does not send two reminders.
        	  if (FastCheck.isTooFast()) {
        		  LOGGER.debug("call === 多余的");
				return;
			}
        	  LOGGER.debug("call === 来电号码" + incomingNumber);
        	  // The presenter gets the raw number and the TelephonyManager and resolves a contact
        	  // name from them before it reminds the watch.
        	  sharkeyServicePresenter.getPeopleName(incomingNumber, tm);
        	  //收到来电后，如果现在是找手机的状态，需要关闭找手机效果
        	  EventBus.getDefault().post(new StopFindPhoneWhenCallEvent());
              break;
           }
    	};
    };

	public SharkService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LOGGER.info("SharkService onCreate");
		// Subscribers are registered before anything posts, so the AddEvent posted at the end of
		// onCreate can already reach them.
		EventBus.getDefault().register(this);
		EventBus.getDefault().register(eventDeal);
		// This presenter is not kept in a field, and no reference to it is held here.
		new EventBusRecieverPresenter(this, null);
		sharkeyServicePresenter = new SharkeyServicePresenter(new SharkeyServiceBiz(), this);
		sharkeyServicePresenter.init();
		syncDataPresenter = new SyncDataPresenter();
		EventBus.getDefault().register(syncDataPresenter);
		// Starts a data sync with the watch at once, separate from the periodic background sync
		// started below.
		new SyncSharkeyDataPresenter().syncData();
		oTAUpdatePresenter = new OTAUpdatePresenter(this);
		serviceUploadPresenter = new ServiceUploadPresenter();
		backRunningSyncPresenter = new BackRunningSyncPresenter();
		backRunningSyncPresenter.start();
		lowBatteryTask = LowBatteryTask.getIns();
		lowBatteryTask.start();
		deviceInfoManagePresenter = DeviceInfoManagePresenter.getIns();
		EventBus.getDefault().post(new AddEvent());
		// Initialises the Getui push SDK. onEventAsync(NetworkChangedEvent) repeats this later if
		// no client ID has been obtained.
		PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
		// Screen on/off broadcasts cannot be declared in the manifest, so LockReceiver has to be
		// registered here at runtime and removed again in onDestroy.
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction(Intent.ACTION_SCREEN_ON);
		itFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new LockReceiver();
		registerReceiver(mReceiver, itFilter);
	}

	@Override
	public void initNotification() {
		this.initNotify();
	}

	private void initNotify() {
		if (null == this.baseNotification) {
			this.baseNotification = new Notification();
			this.baseNotification.flags = Notification.FLAG_NO_CLEAR;
		}
		// Foreground id 110 is fixed, so later calls replace the same foreground notification
		// instead of adding a new one.
		this.startForeground(110, this.baseNotification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.initNotify();
		// If the process is killed, Android restarts the service and redelivers the last intent.
		// onStartCommand then promotes it to the foreground again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. Other components talk to the service only through EventBus.
		return null;
	}

	/**
	 * MESSAGE: 验证clientID
	 * @param event
     */
	public void onEventAsync(NetworkChangedEvent event){
		// The push SDK is initialised again only while the client ID is still null or empty. Once
		// an ID exists, a network change does nothing here.
		if(TextUtils.isEmpty(ClientIDManager.getIns().getClientID())){
			PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
		}
	}

    /**
     * Runs on an EventBus background thread. Only ActiveSharkeyResp, a command the watch sends on
     * its own, is handled, and it is split by command code: 0x00 SMS paging, 0x05 find-phone, 0x02
     * alarm list.
     */
    public void onEventAsync(IBleCmdEvent event) {
        if (event instanceof ActiveSharkeyResp) {
            LOGGER.info("device bt req");
            BaseSharkeyCmdResp sharkeyCmdResp = ((ActiveSharkeyResp) event).getSharkeyCmdResp();

            if (0X00 == sharkeyCmdResp.getCmdCode()) {
                LOGGER.info("device sms bt req");
                byte[] smsPacket = sharkeyCmdResp.getDataPacket();
                // The first byte chooses the SMS action in sendNextSms, so a null or empty packet
                // is logged and dropped.
                if (null == smsPacket || smsPacket.length < 1) {
                    LOGGER.error("device sms bt req, empty data packet");
                    return;
                }
                byte value = smsPacket[0];
                sendNextSms(value);

            }else if(0X05 == sharkeyCmdResp.getCmdCode()){
                // A single-byte packet is the watch's own find-phone request: 0x00 starts it and
                // any other value cancels it. Packets of any other length are only logged, as
                // acknowledgements.
                if(sharkeyCmdResp.getLength() == 1){
                    if(sharkeyCmdResp.getDataPacket()[0] == 0x00){
                    	 // If the phone is already in use, the watch gets a reply and no ringing
                    	 // screen opens.
                    	 if (CommonUtils.isPhoneUse(SharkeyApplication.getIns())) {
                             new WatchLookForPhoneBiz().responseToWatch();
							return;
						}
                    	LOGGER.debug("findphone找手机");
                        // NEW_TASK is needed because the activity is started from a Service
                        // context. CLEAR_TOP brings back an existing find-phone screen instead of
                        // stacking a second one.
                        Intent intent = new Intent(this, WatchLookForPhoneActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else{
                    	LOGGER.debug("findphone手表端取消找手机");
                        //手表端取消了
                        EventBus.getDefault().post(new StopFindPhoneEvent());
                    }
                }else{
                	LOGGER.debug("findphone手机端取消的，手表发送的确认帧");
                }

            }else if(0X02 == sharkeyCmdResp.getCmdCode()){
                LOGGER.debug("alarmxxx  接收到设备主动上报的数据");
                byte[] dataPacket = sharkeyCmdResp.getDataPacket();
                IAlarmDb dbService = new AlarmDbImpl();
                // Stored alarms are matched to the packet by position, in index order, so the nth
                // record updates the nth alarm.
                List<Alarm> alarmList = dbService.getAllAlarmOrderByIndex();
                // 每个闹钟占5个字节
                int alarmNum = (null == dataPacket) ? 0
                        : Math.min(alarmList.size(), (dataPacket.length - 1) / 5);
                if (alarmNum < alarmList.size()) {
                    LOGGER.error("alarmxxx  data packet too short for alarm list");
                }
                for (int i = 0; i < alarmNum; i++) {
                    Alarm  alarm = alarmList.get(i);
                    // Within each record, offsets 1 to 4 are enabled, hour, minute and repeat
                    // mode. The fifth byte of each record is not read here.
                    alarm.setEnabled(dataPacket[(i * 5) + 1]);
                    alarm.setHour(dataPacket[(i * 5) + 2]);
                    alarm.setMinute(dataPacket[(i * 5) + 3]);
                    alarm.setRepeatmode(dataPacket[(i * 5) + 4]);
                    dbService.update(alarm);
                    
                }
                
                // Posted even when no alarm was updated, so the alarm screen always reloads from
                // the database.
                EventBus.getDefault().post(new AlarmTimerBackAlarm());
                LOGGER.debug("alarmxxx  发送修改闹钟界面Event");
            }
        }
    }

	/**
	 * Runs on a background thread. Each IOtherEvent subtype goes to its own presenter call, and
	 * subtypes not listed here are ignored.
	 */
	public void onEventAsync(IOtherEvent event) {
		if (event instanceof AlarmTimer) {
			LOGGER.debug("eventbus接收到闹钟发过来的通知!");
			AlarmTimer alarmTimer = (AlarmTimer) event;
			int alarmIndex = alarmTimer.getAlarmNo();
			long alarmTime = alarmTimer.getAlarmTime();
			// Alarm numbers 1 to 4 go to the presenter unchanged. Any other number, such as 5 or
			// 0, is ignored.
			if (alarmIndex == 1) {
				sharkeyServicePresenter.alarmMananerPro(alarmIndex, alarmTime);
			} else if (alarmIndex == 2) {
				sharkeyServicePresenter.alarmMananerPro(alarmIndex, alarmTime);
			} else if (alarmIndex == 3) {
				sharkeyServicePresenter.alarmMananerPro(alarmIndex, alarmTime);
			} else if (alarmIndex == 4) {
				sharkeyServicePresenter.alarmMananerPro(alarmIndex, alarmTime);
			}
		} else if (event instanceof AlarmTimerBack) {
			LOGGER.debug("eventbus接收到广播发来的event");
			AlarmTimerBack alarmBack = (AlarmTimerBack) event;
			int alarmIndex = alarmBack.getIndex();
			LOGGER.debug("更新闹钟数据库,关闭第" + alarmIndex + "个闹钟");
			// The broadcast side reports which alarm fired, and the presenter marks that alarm off
			// in the database.
			sharkeyServicePresenter.updataAlarmDatabase(alarmIndex);
		} else if (event instanceof AppUpdateEvent) {
			AppUpdateEvent appUpdateEvent = (AppUpdateEvent) event;
			String downloadUrl = appUpdateEvent.getDownloadUrl();
			String appNewVer = appUpdateEvent.getAppNewVer();
			String appName = appUpdateEvent.getAppName();
			// The presenter gets the download URL, new version and app name, and drives the
			// showNotification and showLoadingNotification callbacks below.
			sharkeyServicePresenter.AppUpdate(downloadUrl, appNewVer, appName, appUpdateEvent.getMainAppUpInfo());
		} else if (event instanceof AppUpdateListenerInitEvent) {
			AppUpdateListenerInitEvent appUpdateListenerInitEvent = (AppUpdateListenerInitEvent) event;
			AppUpDateListener appUpDateListener = appUpdateListenerInitEvent.getAppUpDateListener();
			sharkeyServicePresenter.setAppUpDateListener(appUpDateListener);
		}else if(event instanceof TokenFailureEvent){
			LOGGER.error("token error");
			// The service itself is passed as the context the presenter uses to show the
			// token-failure dialog.
			sharkeyServicePresenter.showTokenFailDialog(this);
		}
	}

    public void onEventAsync(ConnStatusEvent event) {
		LOGGER.debug("SharkService get ConnStatusEvent: {}", event.getStatus());
		// Status 1 means connected. Any other status is treated as a disconnect and closes the
		// APDU channel.
		if (1 == event.getStatus()) {
			SharkeyDevice sharkeyDev = SharkeyDeviceModel.getSharkeyDevice();
			if (null != sharkeyDev) {
				// 刚连接上，更新一下最近连接时间和版本号
				new DeviceDbImpl().updateLastConnTimeBySn(sharkeyDev.getSn());
				LOGGER.info("CONNECTED Event updateLastConnTimeBySn sn:" + sharkeyDev.getSn());
				// The device fields are copied into finals before the worker thread starts, so the
				// thread uses the values as they were when the connection event arrived.
				final String version = sharkeyDev.getVersion();
				final String sn = sharkeyDev.getSn();
				final String versionBt = sharkeyDev.getVersionBt();
				final String mac = sharkeyDev.getMac();
				final String verBtProtocol = sharkeyDev.getVersionProtocol();
				LOGGER.debug("ver:{}, verBt:{}, mac:{}, verBtPt:{}", version, versionBt, mac, verBtProtocol);
				// The database and version work runs on a separate thread so the OTA check below
				// does not wait for it. Any exception is caught and logged, so a failure never
				// reaches the EventBus thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							DeviceInfoManagePresenter dimp = DeviceInfoManagePresenter.getIns();
							// The stored version is updated only when at least one of the three
							// version strings is non-blank. changeDeviceInfoAfterConnect runs in
							// either case.
							if (StringUtils.isNotBlank(version) || StringUtils.isNotBlank(versionBt)
									|| StringUtils.isNoneBlank(verBtProtocol)) {
								LOGGER.debug("update ver:{}, verBt:{}, mac:{}, verBtPt:{}", version, versionBt, mac, verBtProtocol);
								dimp.updateDeviceVersion(mac, sn, version, versionBt, verBtProtocol);
							}

							dimp.changeDeviceInfoAfterConnect();
						} catch (Exception e) {
							LOGGER.error("changeDeviceInfoAfterConnect excp,{}", e);
						}
					}
				}).start();

				// 检查BT升级
				oTAUpdatePresenter.checkOta(sharkeyDev);
				// checkOta and otaGuide run on every connection, and otaGuide runs again when
				// GetDevVerEvent or UpOtaFailEvent arrives.
				oTAUpdatePresenter.otaGuide(sharkeyDev);
			}
		} else {
			LOGGER.info("no connect");
			ApduChannelState.closenChannel();
		}
	}

	public void onEventAsync(GetDevVerEvent getDevVerEvent) {
		LOGGER.error("get GetDevVerEvent...");
		oTAUpdatePresenter.otaGuide(getDevVerEvent.getSharkeyDevice());
	}

	public void onEventAsync(UpOtaFailEvent upOtaFailEvent) {
		LOGGER.error("get UpOtaFailEvent...");
		// The failure is reported first, then the OTA guide runs again for the same device.
		oTAUpdatePresenter.upOtaFailed(upOtaFailEvent.sharkeyDev);
		oTAUpdatePresenter.otaGuide(upOtaFailEvent.sharkeyDev);
	}

	public void onEventAsync(IMainActivityEvent iMainActivityEvent) {
		if (iMainActivityEvent instanceof DoSomethingInService) {
			// Both main-activity events only start network work: uploading crash logs, or the
			// download that runs once every 24 hours.
			serviceUploadPresenter.uploadCrashLog();

		}else if(iMainActivityEvent instanceof DownloadPer24HourEvent){
			serviceUploadPresenter.downloadPer24Hour();
		}
	}

	/**
	 * Pages SMS to the watch using the first byte it sent: 2 clears the queue, 1 sends the next
	 * message, 0 sends the last one again, and any other value does nothing.
	 */
	private void sendNextSms(byte value) {
        SmsRemindCmd smsRemindCmd = null;
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // Clearing happens even when no watch device is known, because this branch does not check
        // sharkeyDevice.
        if (2 == value) {// 重置列表
            SmsManager.clearAllSms();
        } else if (1 == value) {// 下一条
            String nextSms = SmsManager.getNextSendSms();
            int sumNum = SmsManager.getSmsCount();
            // The command numbers messages from 1. For example, with 3 queued messages and an
            // index of 0 it sends total 3 and current 1.
            int curNums = SmsManager.getSmsIndex() + 1;
            if(null == sharkeyDevice){
                return;
            }
            LOGGER.info("smsRemindCmd start send to watch");
            // A watch without SMS-content support still gets the count and the position, but the
            // message text is sent as null.
            if (!sharkeyDevice.getFuncSupport().isSmsContentSupport()) {// 是否支持短信内容
                nextSms = null;
            }
            LOGGER.info("smsRemindCmd isSmsContentSupport:" + sharkeyDevice.getFuncSupport().isSmsContentSupport());
            smsRemindCmd = new SmsRemindCmd(sumNum, curNums, 0, nextSms);
            // Sent fire-and-forget. The callback is empty, so the watch's reply is ignored.
            IReceiveSharkeyResp iReceiveSharkeyResp = new IReceiveSharkeyResp() {
                @Override
                public void receive(BaseSharkeyCmdResp sharkeyCmdResp) {
                }
            };
            smsRemindCmd.sendAnsync(iReceiveSharkeyResp);
        } else if (value == 0) {// 留着上一条
            // Same as the "next" branch, except the previously sent text is sent again, so the
            // count and position come from the same SmsManager state.
            String lastSms = SmsManager.getLastSendSms();
            int sumNum = SmsManager.getSmsCount();
            int curNums = SmsManager.getSmsIndex() + 1;
            if(null == sharkeyDevice){
                return;
            }
            LOGGER.info("smsRemindCmd start send to watch");
            if (!sharkeyDevice.getFuncSupport().isSmsContentSupport()) {// 是否支持短信内容
                lastSms = null;
            }
            LOGGER.info("smsRemindCmd isSmsContentSupport:" + sharkeyDevice.getFuncSupport().isSmsContentSupport());
            smsRemindCmd = new SmsRemindCmd(sumNum, curNums, 0, lastSms);
            IReceiveSharkeyResp iReceiveSharkeyResp = new IReceiveSharkeyResp() {
                @Override
                public void receive(BaseSharkeyCmdResp sharkeyCmdResp) {
                }
            };
            smsRemindCmd.sendAnsync(iReceiveSharkeyResp);
        }
    }
	/**
	 * 注册系统、闹钟和事件提醒广播.
	 */
	@Override
	public void registerBoadcastReceiver() {
		// 注册系统广播
		sysBroadcastReceiver = new SysBroadcastReceiver();
		// The system receiver is registered without an export flag on every API level. Only the
		// alarm and event receivers get the flag below.
		this.registerReceiver(sysBroadcastReceiver, sysBroadcastReceiver.getIntentFilter());
		// 注册监听闹钟广播
		alarmBroadcastReceiver = new AlarmBroadcastReceiver();
		//事件提醒广播
		eventtimeUpBroadcastReceiver = new EventTimeUpBroadcastReceiver();
		// On API 33 and above, RECEIVER_NOT_EXPORTED limits the alarm and event receivers to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(alarmBroadcastReceiver, alarmBroadcastReceiver.getIntentFilter(), RECEIVER_NOT_EXPORTED);
			this.registerReceiver(eventtimeUpBroadcastReceiver, eventtimeUpBroadcastReceiver.getIntentFilter(), RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(alarmBroadcastReceiver, alarmBroadcastReceiver.getIntentFilter());
			this.registerReceiver(eventtimeUpBroadcastReceiver, eventtimeUpBroadcastReceiver.getIntentFilter());
		}
	}

	@Override
	public void unregisterReceiver() {

		// 卸载系统广播
		if (null != sysBroadcastReceiver) {
			// Each receiver is unregistered only if it was created, so this is safe to call even
			// when registerBoadcastReceiver never ran.
			this.unregisterReceiver(sysBroadcastReceiver);
		}
		// 卸载监听闹钟广播
		if (null != alarmBroadcastReceiver) {
			this.unregisterReceiver(alarmBroadcastReceiver);
		}
		
		//卸载事件提醒广播
		if (null != eventtimeUpBroadcastReceiver) {
			this.unregisterReceiver(eventtimeUpBroadcastReceiver);
		}

		
	}

	@Override
	public void onDestroy() {
		// The watch is disconnected and the presenter torn down before the EventBus subscribers
		// are removed.
		super.onDestroy();
		SharkeyDeviceModel.disconnect();
		sharkeyServicePresenter.serviceDestroy();
		LOGGER.debug("unRegister event===");
        EventBus.getDefault().unregister(syncDataPresenter);
		LOGGER.debug("unRegister syncDataPresenter===");
		EventBus.getDefault().unregister(deviceInfoManagePresenter);
		LOGGER.debug("unRegister deviceInfoManagePresenter===");
		// This service and eventDeal are removed last among the EventBus subscribers.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().unregister(eventDeal);
		backRunningSyncPresenter.shutdown();
		if (null != tm) {
			// LISTEN_NONE detaches the call-state listener so it stops calling the presenter after
			// destroy.
			tm.listen(listener, PhoneStateListener.LISTEN_NONE);
		}
		if (null != smsContent) {
			this.getContentResolver().unregisterContentObserver(smsContent);
		}
		// Leaving the foreground removes the notification, then startService starts the same
		// service again.
		this.stopForeground(true);
		Intent intent = new Intent();
		intent.setClass(this, SharkService.class);
		startService(intent);
		// This is Context's single-receiver unregister, and it removes only LockReceiver. The
		// no-argument override above handles the other three receivers.
		unregisterReceiver(mReceiver);
	}

	/**
	 * 初始化来电监听
	 */
	@Override
	public void initCallListener() {
		// Assigns tm, which the ringing branch of the listener passes to the presenter and which
		// onDestroy checks.
		tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * 初始化短信监听
	 */
	@Override
	public void initSMSListener() {
		smsContent = new SMSContent(new Handler());
		// Watching the combined SMS/MMS URI with descendants set to true reports changes under any
		// sub-path as well.
		this.getContentResolver().registerContentObserver(Uri.parse("content://mms-sms"), true,
				smsContent);
		smsPresenter = new SMSPresenter();
	}

	/**
	 * 短信查询类.
	 */
	class SMSContent extends ContentObserver {

		public SMSContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Only tells the presenter that something changed; the presenter finds out what
			// changed.
			smsPresenter.smsChange();

		}

	}
	
	/**
	 * Synchronized on the class, so two threads never get the same notification id.
	 */
	public static final synchronized int genNotiId() {
		return ++id;
	}
	
	private NotificationCompat.Builder genNotification(String tickerText) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				CommonUtils.getAppContext());
		// Priority 0 is the default priority. setOngoing(false) lets the user swipe the
		// notification away.
		builder.setWhen(System.currentTimeMillis()).setPriority(0)
				.setOngoing(false).setSmallIcon(R.drawable.ic_launcher);

		// 通知栏显示的内容
		CharSequence contentTitle = tickerText + " "
				+ getString(R.string.updateApp_doing);
		CharSequence contentText = getString(R.string.updateApp_progress);

		builder.setContentTitle(contentTitle).setContentText(contentText);

		// Indeterminate progress bar for an update whose size is not known yet.
		// showLoadingNotification replaces it with a determinate bar.
		builder.setProgress(0, 0, true);
		return builder;
	}

	@Override
	public void showNotification(int id, String tickerText) {
		notificationManager = (NotificationManager) this
				.getSystemService(Service.NOTIFICATION_SERVICE);
		// Also assigns notificationManager, which the progress and cancel methods use, so this
		// method has to run before them.
		Notification notification = genNotification(tickerText).build();
		// 自动清除
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The assignment above replaces any flags that build() set, and this line then adds
		// lights, so the final flags are auto-cancel plus lights.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notificationManager.notify(id, notification);
	}

	@Override
	public void showLoadingNotification(int id, int progress, String tickerText) {
		NotificationCompat.Builder builder = genNotification(tickerText);
		// Progress is out of 100. For example, progress 40 gives a bar at 40 and the text "…40%".
		builder.setProgress(100, progress, false);
		builder.setContentText(getString(R.string.updateApp_progress) + progress
				+ "%");
		// The same id replaces the notification in place, so repeated calls move one progress bar
		// forward.
		notificationManager.notify(id, builder.build());
	}

	@Override
	public void cancelNotification(int id) {
		// This cancels one id. The no-argument version below clears every notification this app
		// has posted.
		notificationManager.cancel(id);
	}

	@Override
	public void cancelNotification() {
		notificationManager.cancelAll();
	}

	@Override
	public void openAPK(File file) {
		AppUtils.installAPK(this, file);
	}
	/**
	 * 电量查询事件
	 * */
	public void onEventMainThread(BElectricQueryEvent e) {
		
		// Runs on the main thread, unlike the async handlers above.
		lowBatteryTask.handleBatLev();
	}

	@Override
	public void showOTAUpdateActivity(AllUpdateBodyResp.Other other) {
		SharkeyDevice sharkeyDev = SharkeyDeviceModel.getSharkeyDevice();
		// Without a connected device there is no version or MAC to put in the intent, so nothing
		// is started.
		if (null == sharkeyDev) {
			LOGGER.error("OtaCheckEvent start ota, no SharkeyDevice!");
			return;
		} else {
			boolean needStart = true;
			// The update screen is not started again while either the check or the process screen
			// is open, so one update cannot open two flows.
			needStart = needStart
					&& (!AppManager.getIns().isActivityExist(
							OTAUpdateCheckActivity.class));
			needStart = needStart
					&& (!AppManager.getIns().isActivityExist(
							OTAUpdateProcessActivity.class));

			if(!needStart){
				return;
			}

			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The extra keys have to match what OTAUpdateCheckActivity reads. Main-firmware and
			// BT-firmware values are sent side by side.
			intent.putExtra("DEV_VER", sharkeyDev.getVersion());
			intent.putExtra("DEV_MAC", sharkeyDev.getMac());
			intent.putExtra("RESP_NEW_VERSION", other.getNewVersion());
			intent.putExtra("RESP_NEW_VERSION_DESC", other.getNewVersionDesc());
			intent.putExtra("RESP_DOWNLOAD_URL", other.getDownloadUrl());
			intent.putExtra("DEV_VER_BT", sharkeyDev.getVersionBt());
			intent.putExtra("RESP_NEW_VERSION_BT", other.getNewBTVersion());
			intent.putExtra("RESP_NEW_VERSION_DESC_BT", other.getNewBTVersionDesc());
			intent.putExtra("RESP_DOWNLOAD_URL_BT", other.getBtDownloadUrl());
			intent.putExtra("RESP_BIN_SIZE", other.getSoftSize());
			intent.setClass(CommonUtils.getAppContext(), OTAUpdateCheckActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	public void showOTADialActivity(String deviceVer, String deviceMac,
                                    String deviceVerBt) {
		// Opens the dial screen only when no update check, update process or dial screen is
		// already open.
		boolean needStart = true;
		needStart = needStart
				&& (!AppManager.getIns().isActivityExist(
						OTAUpdateCheckActivity.class));
		needStart = needStart
				&& (!AppManager.getIns().isActivityExist(
						OTAUpdateProcessActivity.class));
		needStart = needStart
				&& (!AppManager.getIns().isActivityExist(
						OTADialActivity.class));

		if(!needStart){
			return;
		}

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("deviceVer", deviceVer);
		intent.putExtra("deviceMac", deviceMac);
		intent.putExtra("deviceVerBt", deviceVerBt);
		intent.setClass(CommonUtils.getAppContext(), OTADialActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void showGenKeyFailActivity() {
		boolean needStart = true;
		needStart = needStart
				&& (!AppManager.getIns().isActivityExist(
						KenGenFailActivity.class));
		if (!needStart) {
			return;
		}

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(CommonUtils.getAppContext(), KenGenFailActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void showPairActivity(String authCode) {
		// Leaves an open pairing screen alone, so an auth code that arrives later does not replace
		// one already being shown.
		if (AppManager.getIns().isActivityExist(SafePairActivity.class)) {
			return;
		}

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(CommonUtils.getAppContext(), SafePairActivity.class);
		intent.putExtra("authcode", authCode);
		this.startActivity(intent);

	}

	@Override
	public void showToast(String text) {
		// The application context is used so the toast does not depend on any activity being in
		// the foreground.
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
