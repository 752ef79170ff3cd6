package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.Intent;
import android.os.Bundle;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 银联入口
 */
public class UnionPayDoor extends BaseActivity {
	/**
	 * 日志记录器
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(UnionPayDoor.class.getSimpleName());
	/**
	 * 响应开通的请求
	 */
	public static final int UP_IN = 0;
	/**
	 * 响应退出的请求
	 */
	public static final int UP_OUT = 1;
	/**
	 * 到底干什么 key
	 */
	public static final String UP_WHATTODO = "whattodo";
	/**
	 * 是否关闭
	 */
	private boolean isClose = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_pay_door);
		isClose = false;
	}
	@Override
	protected void onRestart() {
	    // onRestart only runs when the activity comes back from being stopped, for example after
	    // the launched apply screen closes. The following onStart then closes the TSM instead of
	    // launching again, and finishes this activity.
	    isClose = true;
		super.onRestart();
	}
	@Override
	protected void onStart() {
		super.onStart();
		if(isClose){
			LOGGER.debug("unionPay - closeUnionPay Service");
			toDestory();
			return;
		}
		// A missing extra yields -1, which matches no request. Only UP_IN launches anything here.
		int whattodo = getIntent().getIntExtra(UP_WHATTODO, -1);
		if (whattodo == UP_IN) {
			LOGGER.debug("unionPay - toBankInstall Activity");
			Intent intent = new Intent(UnionPayDoor.this, BankCardApplyActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 如果退出，关闭
	 */
	private void toDestory(){
		// closeTsm runs off the UI thread. Its result is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (UpTsmFunc.getInstance().closeTsm()) {
					UnionPayDoor.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LOGGER.debug("unionPay - exit UnionPay success");
						}
					});
				} else {
					LOGGER.debug("unionPay - exit UnionPay fail");
				}
			}
		}).start();
		finish();
	}
}
