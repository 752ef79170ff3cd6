/*
 * Receives WeChat SDK callbacks for this app. On creation and on each new intent it builds an
 * IWXAPI with the WeChat app id from the execution config and passes the intent to it, which calls
 * back onReq or onResp on this activity. Only pay responses are acted on: their error code is
 * posted on the default EventBus as a WechatPayResultEvent and the activity finishes.
 */
package com.garbebex.sharkeyII.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garbebex.sharkey.eventbus.wechat.WechatPayResultEvent;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private final static Logger LOGGER = LoggerFactory.getLogger(WXPayEntryActivity.class.getSimpleName());

	static ISharkeyExeConf sharkeyExeConf = ExeConfManager.getSharkeyExeConf();
	/**
	 * Read once when the class loads; it relies on sharkeyExeConf being assigned first, which the
	 * declaration order gives.
	 */
	private static final String WX_ID = sharkeyExeConf.getwxID();

	private IWXAPI api;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WX_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the latest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		LOGGER.debug("微信支付结果响应");
		// Other response types are ignored, and the activity stays open for them.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
        	EventBus.getDefault().post(new WechatPayResultEvent(resp.errCode));
        	finish();
        }
	}
}
