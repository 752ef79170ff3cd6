/*
 * Rings and vibrates the phone at full media volume, lifting the keyguard if needed, until the
 * user touches the screen, presses the stop button or Back, an EventBus event arrives or 20
 * seconds pass. Two flags tie these stop paths together. useClickPhone lets the cleanup run once.
 * sendResponse, set by that cleanup, lets responseToWatch notify the watch through the presenter
 * at most once afterwards. Each path that responds calls stopMusicAndVibrator first, since
 * responseToWatch does nothing until the cleanup has set the flag.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import com.garbebex.sharkey.eventbus.other.StopFindPhoneEvent;
import com.garbebex.sharkey.eventbus.other.StopFindPhoneWhenCallEvent;
import com.garbebex.sharkey.mvp.biz.impl.WatchLookForPhoneBiz;
import com.garbebex.sharkey.mvp.presenter.WatchLookForPhonePresenter;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @类描述： 手表找手机页面 
 */
public class WatchLookForPhoneActivity extends Activity implements View.OnClickListener {

	/** 日志打印 */
	private static final Logger LOGGER = LoggerFactory.getLogger(WatchLookForPhoneActivity.class.getSimpleName());
	
	/** 关闭找手机按钮 */
	private Button btnStopLookForPhone;
	/** 用于控制音量 */
	private AudioManager audioManager;
	/** 当前音量 */
	private int currentMusicVoice;
	/** 播放器 */
	private MediaPlayer mediaPlayer;
	/** 用于控制震动 */
	private Vibrator vibrator;
	/** 用于解锁屏 */
	private KeyguardManager.KeyguardLock keyguardLock;
	/** 找手机时候的presenter */
	private WatchLookForPhonePresenter watchLookForPhonePresenter;
	
	//定时器
	private Timer timer = new Timer();
	//定时器任务
	private TimerTask task;
	
	//用于决定是否发送响应数据给手表
	private boolean sendResponse = false;
	
	/**
	 * One-shot guard that stays true until stopMusicAndVibrator first runs, so later calls from
	 * the other stop paths do nothing.
	 */
	private boolean useClickPhone = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watch_look_for_phone);
		//注册EventsBus
		EventBus.getDefault().register(this);
		//初始化Presenter
		initPresenter();
		//初始化View
		initView();
		//初始化Vibrator
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		//开启响铃和震动
		startMusicAndVibrator();
		//启用定时器，默认20秒
		initTimer();
	}
	
	/**
	 * @描述：定时器
	 */
	private void initTimer(){
		// On the first call the task is created; it fires once after 1000 * 20 ms, which is 20
		// seconds, on the Timer's own thread, then stops playback, answers the watch and finishes
		// the activity.
		if(null != timer){
			if(null != task){
				task.cancel();
			}else{
				task = new TimerTask(){
					@Override
					public void run() {
						stopMusicAndVibrator();
						responseToWatch();
						finish();
					}
				};
			}
			timer.schedule(task, 1000 * 20);
		}
	}
	
	/**
	 * @描述：初始化View
	 */
	private void initView() {
		btnStopLookForPhone = findViewById(R.id.cancle_look_for_phone);
		btnStopLookForPhone.setOnClickListener(this);
	}
	
	/**
	 * @描述：初始化Presenter
	 */
	private void initPresenter(){
		watchLookForPhonePresenter = new WatchLookForPhonePresenter(new WatchLookForPhoneBiz());
	}

	
	/**
	 * @描述：发送响应数据
	 */
	private void responseToWatch(){
		if(sendResponse){
			sendResponse = false;
			LOGGER.debug("发送到p层执行");
			watchLookForPhonePresenter.responseToWatch();
		}
	}
	
	/**
	 * @描述：开启手机响铃和震动
	 */
	private void startMusicAndVibrator() {
		// 解除锁屏
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		// The keyguard is disabled only while it restricts input; otherwise keyguardLock stays
		// null, which the stop path checks before re-enabling it.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			keyguardLock = keyguardManager.newKeyguardLock("unLock");
			keyguardLock.disableKeyguard();
		}
		//设置音量
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int currentMusicVoiceMax = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The previous volume is saved before the stream is raised to its maximum, so
		// stopMusicAndVibrator can restore it.
		currentMusicVoice = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				currentMusicVoiceMax, AudioManager.FLAG_PLAY_SOUND);
		//启动手机铃声
		mediaPlayer = MediaPlayer.create(this, R.raw.watch_look_for_phone_ring);
		if (null != mediaPlayer) {
			// Vibration runs only if the ringtone loaded; the pattern alternates off and on
			// durations in milliseconds, and repeat index 0 loops it from the start.
			long[] pattern = { 1000, 2000, 3000, 4000 };
			vibrator.vibrate(pattern, 0);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
	}

	/**
	 * @描述：停止找电话，手机震动，音量还原
	 */
	public void stopMusicAndVibrator() {
		if(useClickPhone){//如果是使用点击手机停止
			useClickPhone = false;
			// Marks that the watch should be answered; responseToWatch consumes and clears this
			// flag.
			sendResponse = true;
			if (null != keyguardLock) {
				keyguardLock.reenableKeyguard();
			}
			if (null != mediaPlayer) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentMusicVoice, AudioManager.FLAG_PLAY_SOUND);
			vibrator.cancel();
			// Finishing here makes every stop path close the page, including the one started by
			// the watch.
			finish();
		}
	}
	
	/**
	 * 用户交互点
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		stopMusicAndVibrator();
		responseToWatch();
	}

	/**
	 * @描述： 按下返回按键
	 */
	public void onBackPressed() {
		stopMusicAndVibrator();
		responseToWatch();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// 删除EventBus
		EventBus.getDefault().unregister(this);
		// Cancelling the Timer drops any timeout task still scheduled.
		timer.cancel();
		super.onDestroy();
	}
	
	//findphone 手表端主动停止找手机，手机找手机页面退出。响铃和震动停止
	public void onEventAsync(StopFindPhoneEvent stopFindPhoneEvent){
		// EventBus delivers onEventAsync on a background thread; this path stops playback but does
		// not call responseToWatch.
		LOGGER.debug("findphone 手表端主动停止找手机，手机找手机页面退出。响铃和震动停止");
		stopMusicAndVibrator();
	}
	
	//findphone 当来电话的时候停止找手机
	public void onEventAsync(StopFindPhoneWhenCallEvent stopFindPhoneWhenCallEvent){
		LOGGER.debug("findphone 当来电话的时候停止找手机");
		stopMusicAndVibrator();
		responseToWatch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancle_look_for_phone:
				stopMusicAndVibrator();
				responseToWatch();
				// Cancelling the pending task keeps the 20-second timeout from running after a
				// manual stop.
				task.cancel();
				break;
			default:
				break;
		}
	}

}
