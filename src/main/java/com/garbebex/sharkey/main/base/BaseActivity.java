/*
 * Base activity that does lifecycle bookkeeping for every subclass. It registers itself with
 * AppManager on create and unregisters on destroy, records its latest lifecycle phase in
 * activityState, reports page start, page end, resume and pause to Umeng MobclickAgent, and traces
 * each callback. A static flag shared by all instances tracks whether the app is in the
 * foreground; onStart sets it and onStop clears it, based on CommonUtils.isAppForeground().
 */
package com.garbebex.sharkey.main.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.garbebex.sharkey.utils.CommonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
	private static final Logger LOGGER = LoggerFactory.getLogger("BaseActivity");	// 日志工具
	
	public static final int ACTIVITY_CREATE = 0;				// 创建Activity
	public static final int ACTIVITY_RESUME = 1;				// Activity进入Resume状态
	public static final int ACTIVITY_STOP = 2;					// Activity进入Stop状态
	public static final int ACTIVITY_PAUSE = 3;					// Activity进入Pause状态
	public static final int ACTIVITY_DESTROY = -2;				// 销毁Activity
	
	private Context mContext;
	/**
	 * Holds -1 until onCreate runs, then one of the ACTIVITY_* constants for the latest callback;
	 * for example, after onPause it is 3. onStart and onRestart leave it unchanged.
	 */
	private int activityState = -1;								// Activity当前的状态

	/**
	 * Being static and volatile, one value is shared by every BaseActivity and seen across
	 * threads. It turns true only when the platform check reports foreground at start, and false
	 * only when the check reports background at stop.
	 */
	private volatile static boolean isForeground = false; //标记 app 是否在前台


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		AppManager.getIns().addActivity(this);
		activityState = ACTIVITY_CREATE;
        LOGGER.trace("{}---------onCreate", this.getClass());
    }

	@Override
	protected void onStart() {
		super.onStart();
		LOGGER.trace("{}---------onStart", this.getClass());
		if(CommonUtils.isAppForeground()&&!isForeground){
			isForeground = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityState = ACTIVITY_RESUME;
		// onPageStart here pairs with onPageEnd in onPause, keyed by the same simple class name,
		// so each visible period is reported as one page.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(mContext);
		LOGGER.trace("{}---------onResume", this.getClass());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ACTIVITY_STOP;
        LOGGER.trace("{}---------onStop", this.getClass());
		if(!CommonUtils.isAppForeground()){
			isForeground = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		activityState = ACTIVITY_PAUSE;
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
		LOGGER.trace("{}---------onPause", this.getClass());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        LOGGER.trace("{}---------onRestart", this.getClass());
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityState = ACTIVITY_DESTROY;
		LOGGER.trace("{}---------onDestroy", this.getClass());
		// Removes this instance from AppManager's list, balancing the addActivity call in
		// onCreate.
		AppManager.getIns().finishActivity(this);
	}
	
	/**
	 * 获取当前Activity的状态
	 * @return Activity的状态（-1初始，-2被销毁了）
	 */
	protected int getActivityState() {
		return activityState;
	}
	

}
