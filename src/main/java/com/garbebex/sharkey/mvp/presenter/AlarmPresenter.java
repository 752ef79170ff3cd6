/*
 * Keeps four alarm slots in step between the local database, the alarm screen and the Bluetooth
 * device. An alarm block is 20 bytes: five per alarm, holding index, enabled, hour, minute and
 * repeat mode. getAlarmDataFromDB builds a block from stored rows. click_to_sync sends the
 * screen's block and writes to the database only after the device replies. save_into_file rebuilds
 * the table from a block read from the device. Device commands run on threadExecutor, and their
 * results reach the view through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.AlarmCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.AlarmCmdResp;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.interf.IAlarmDb;
import com.garbebex.sharkey.eventbus.other.AlarmTimer;
import com.garbebex.sharkey.eventbus.syncData.SoftParamAlarmEvent;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.IAlarmBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.view.IAlarmView;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmPresenter extends AbsPresenter {
	private Context mContext;
	private IAlarmView iAlarmView;
	private IAlarmBiz iAlarmBiz;
	private static final Logger LOGGER = LoggerFactory.getLogger(AlarmPresenter.class.getSimpleName());
	/**
	 * Full constructor; exitDialog, click_to_sync and getDataFromOnlyReadAlarm use the view or
	 * context, so screens need this one.
	 */
	public AlarmPresenter(Context mContext,IAlarmView iAlarmView,IAlarmBiz iAlarmBiz){
		this.iAlarmView = iAlarmView;
		this.iAlarmBiz = iAlarmBiz;
		this.mContext = mContext;
	}
	
	/**
	 * Leaves view and context null, so only the database-only methods such as initAlarmCursor and
	 * getAlarmDataFromDB work with it.
	 */
	public AlarmPresenter(IAlarmBiz iAlarmBiz) {
		this.iAlarmBiz = iAlarmBiz;
	}

	/**
	 * 初始化闹钟表，产生4个默认的闹钟
	 */
	public void initAlarmCursor() {
		
		List<Alarm> alarms  = iAlarmBiz.findAll();
		// Any count other than exactly four, including null, triggers seeding: slots 1 to 4 are
		// saved disabled, with minute 0 and repeat mode 0, at hours 7, 8, 9 and 10.
		if (alarms == null ||  (alarms!= null && alarms.size()!= 4)) {
			for (int i = 0; i < 4; i++) {
				Alarm alarm = new Alarm();
				alarm.setAlarm_index(i+1);
				alarm.setEnabled(0);
				alarm.setHour(i+7);
				alarm.setMinute(0);
				alarm.setRepeatmode(0);
				iAlarmBiz.saveAlarm(alarm);
			}
		}
	}
	
	/**
	 * 从表中获取数据--将存在数据库中的闹钟数据传入手环进行同步
	 */
	public byte[] getAlarmDataFromDB() {
		// Alarm i fills bytes i*5 to i*5+4, so the third alarm (i=2) lands in bytes 10 to 14.
		byte[] alarmData = new byte[20];
		List<Alarm> alarms = iAlarmBiz.findAll();
		if (alarms != null && alarms.size() != 0) { // 从数据库查询返回不为空
			for(int i = 0;i<alarms.size();i++){
				Alarm alarm = alarms.get(i);
				alarmData[0+i*5] = (byte) alarm.getAlarm_index();
				alarmData[1+i*5] = (byte) alarm.getEnabled();
				alarmData[2+i*5] = (byte) alarm.getHour();
				alarmData[3+i*5] = (byte) alarm.getMinute();
				alarmData[4+i*5] = (byte) alarm.getRepeatmode();
			}
		}else{
			LOGGER.debug("alarmxxx 数据库中闹钟表为空");
			// Null rather than an all-zero block tells callers there is nothing stored.
			return null;
		}
		return alarmData;
	}
	
	
	public boolean judgeBleSetSwitchButtonNotClickable(){
		return !iAlarmBiz.judgeBleIsConnected();
	}
	
	public boolean exitDialog(){
		if(SharkeyDeviceModel.getSharkeyDevice().getType() ==  SharkeyDevice.TYPE_W2 || SharkeyDeviceModel.getSharkeyDevice().getType() ==  SharkeyDevice.TYPE_W2S){
			
			iAlarmView.finishSelf();
			return true;
		}else{
			// Changed data keeps the screen open (returns false). When connected it offers a sync,
			// otherwise a dialog saying the change cannot be saved.
			if(iAlarmView.checkAlarmDataisChanged()){
				if(iAlarmBiz.judgeBleIsConnected()){
					iAlarmView.alarmSyncDialog();
				}else{
					iAlarmView.disConnectedExitActivityDialog(mContext.getString(R.string.alarm_cannot_save));
				}
				 //提示退出该界面
				return false;
			}else{ //数据没有改变直接finish掉
				
				iAlarmView.finishSelf();
				return true;
			}
		}
		
	}
	
	/**
	 * 闹钟的同步
	 */
	public void click_to_sync() {
		// Without a connection nothing happens: no dialog, no send and no save.
		if(iAlarmBiz.judgeBleIsConnected()){ 
			iAlarmView.alartWaitingDialog();
			LOGGER.debug("alarmxxx 弹出同步中对话框");
		}else{
			return;
		}
		// The block is read from the view on the calling thread before the task starts, so the
		// task sends a fixed snapshot.
		final byte[] alarmData = iAlarmView.getAlarmData();
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				LOGGER.debug("alarmxxx 开始同步数据");
				AlarmCmdResp cmdResp =  new AlarmCmd(alarmData).sendSync();
                if(cmdResp!=null) {
					LOGGER.debug("alarmxxx 同步数据成功");
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							iAlarmView.dissmissDialog();
							ToastUtils.showToast(R.string.alarm_synchronized_succ); // 同步成功
							// The database changes only after the device has answered, so a null
							// reply leaves stored alarms as they were.
							iAlarmView.saveDb(); // 将改变的数据存入数据库
							EventBus.getDefault().post(new SoftParamAlarmEvent());
							LOGGER.debug("alarmxxx 向设备发送了蓝牙数据");
						}
					});
				}else{
					LOGGER.error("alarmxxx 同步数据失败=======好像不可能走到这里");
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							iAlarmView.dissmissDialog();
							ToastUtils.showToast(R.string.info_sync_fail);
						}
					});
				}					
			}
		});
	}
	
	/**
	 * 将设备侧的闹钟数据存入数据库
	 * @param alarmDataFromDevice 设备侧返回的闹钟数据
	 */
	
	public void save_into_file(byte[] alarmDataFromDevice){
		// The table is cleared and rebuilt. The block length must be a multiple of five, because
		// each group start reads the four bytes after it.
		IAlarmDb dbOpera = new AlarmDbImpl();
		dbOpera.deleteAll();
		// Indexes are numbered 1, 2, 3 by position; the index byte at the start of each group is
		// not read.
		int index = 0x01; // 从手环上读出来的数据，index并不是从0开始也就是说是这样的情况AA0190030700-0001EF000E000200030000000200050000
		for(int i = 0;i<alarmDataFromDevice.length;i++){
			if(i%5==0){
				Alarm alarmObj = new Alarm();
				alarmObj.setAlarm_index(index);
				alarmObj.setEnabled(alarmDataFromDevice[i+1]);
				alarmObj.setHour(alarmDataFromDevice[i+2]);
				alarmObj.setMinute(alarmDataFromDevice[i+3]);
				alarmObj.setRepeatmode(alarmDataFromDevice[i+4]);
				// Only an enabled alarm with repeat mode 0 gets a concrete trigger time, posted as
				// an AlarmTimer and stored as the alarm's date.
				if (alarmDataFromDevice[i+4] == 0&& alarmDataFromDevice[i+1]==1) {
					LOGGER.debug("判断是仅一次的闹钟,而且闹钟打开");
					long realTimeDateMillisecond = 0;
					Calendar calendar = Calendar.getInstance();
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					long currentDateMillisecond = System.currentTimeMillis();
					
					// A time already reached today moves to tomorrow. At 09:30 an 08:15 alarm has
					// hour 9 > 8, so it becomes tomorrow 08:15:00. At exactly 08:15, minute 15 >=
					// 15 also means tomorrow. Calendar is lenient by default, so day + 1 past
					// month end rolls into the next month.
					if (hour > alarmDataFromDevice[i + 2] ||(hour == alarmDataFromDevice[i + 2] && minute >= alarmDataFromDevice[i + 3])) {
						LOGGER.debug("当前小时大于设置的小时，需要加一天");
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						calendar.setTimeInMillis(currentDateMillisecond);
						calendar.set(Calendar.DAY_OF_MONTH, day + 1);
						calendar.set(Calendar.HOUR_OF_DAY,alarmDataFromDevice[i + 2]);
						calendar.set(Calendar.MINUTE, alarmDataFromDevice[i + 3]);
						calendar.set(Calendar.SECOND, 0);
						realTimeDateMillisecond = calendar.getTimeInMillis();
					}else {
						LOGGER.debug("不需要加一天");
						calendar.setTimeInMillis(currentDateMillisecond);
						calendar.set(Calendar.HOUR_OF_DAY,alarmDataFromDevice[i + 2]);
						calendar.set(Calendar.MINUTE, alarmDataFromDevice[i + 3]);
						calendar.set(Calendar.SECOND, 0);
						realTimeDateMillisecond = calendar.getTimeInMillis();
					}
					
					LOGGER.debug("eventbus发送一个Event给Service");
					EventBus.getDefault().post(new AlarmTimer(index,realTimeDateMillisecond));
					alarmObj.setDate(realTimeDateMillisecond);
				}					
				dbOpera.save(alarmObj);
				index++;
			}
		}
	}
	
	/**
	 * 只读取闹钟数据
	 */
	
	public void getDataFromOnlyReadAlarm(){
		// No connection check here; the waiting dialog is dismissed on both outcomes.
		iAlarmView.alartWaitingDialog();
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				// This payload replaces an alarm block; the reply's alarm bytes go to the view's
				// cache, not the database.
				byte[] onlyReadAlarm = HexSupport.toBytesFromHex("ffff");
				AlarmCmdResp cmdResp =  new AlarmCmd(onlyReadAlarm).sendSync();
				LOGGER.debug("alarmxxx 开始同步数据");
                // A reply flagged as empty counts as failure, whereas click_to_sync checks only
                // for null.
                if(cmdResp!=null&&!cmdResp.isRespNull()) {
					LOGGER.debug("alarmxxx 请求数据成功");
                	final byte[] alarmData = cmdResp.getAlarmByteData();
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							iAlarmView.dissmissDialog();
							iAlarmView.setAlarmCacheData(alarmData);
						}
					});
				}else{
					LOGGER.debug("同步数据失败=======好像不可能走到这里");
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							iAlarmView.dissmissDialog();
							ToastUtils.showToast(R.string.info_sync_fail);
						}
					});
				}					
			}
		});
	}
}
