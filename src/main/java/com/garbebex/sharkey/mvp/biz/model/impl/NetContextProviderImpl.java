/*
 * Supplies the HTTP layer with the current user's id, mobile and token from UserModelImpl, and
 * handles the token failures and server status changes it reports back. provideToken attaches a
 * HttpConnMsgObj holding the token it hands out to the connection. processTokenError later gets
 * that object back and compares its token with the current one, so a failure from a request sent
 * with an older token is ignored. Token failures and status changes are broadcast on the default
 * EventBus. The last server status is held in a static field guarded by the LOGGER monitor.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.eventbus.other.ServStatusEvent;
import com.garbebex.sharkey.eventbus.other.TokenFailureEvent;
import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.INetContextProvider;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetContextProviderImpl implements INetContextProvider {
	private static final Logger LOGGER = LoggerFactory.getLogger(NetContextProviderImpl.class.getSimpleName());
	/**
	 * Last status passed to processServUpdate; it starts at 0, so an update of 0 before any other
	 * value posts no event.
	 */
	private static int serStatus = 0;

	@Override
	public String provideUserId() {
		return UserModelImpl.getUserId();
	}

	@Override
	public String provideToken(AbsHttpConn absHttpConn) {
		// The token is recorded on the connection so processTokenError can later tell whether the
		// failing request used the token that is still current.
		HttpConnMsgObj httpConnMsgObj = new HttpConnMsgObj();
		httpConnMsgObj.setToken(UserModelImpl.getToken());
		absHttpConn.setMsgRefObj(httpConnMsgObj);
		return httpConnMsgObj.getToken();
	}

	@Override
	public String provideMobile() {
		return UserModelImpl.getMobile();
	}

	@Override
	public void processTokenError(Object msgRefObj) {
		String token = null;
		try {
			if (null != msgRefObj && msgRefObj instanceof HttpConnMsgObj) {
				HttpConnMsgObj msg = (HttpConnMsgObj) msgRefObj;
				token = msg.getToken();
			} else {
				//请求未带token信息，按token掉线处理
				tokenError();
				LOGGER.warn("token error post, not init req token info ---HttpConnMsgObj!");
				return;
			}

			String tokenCurr = UserModelImpl.getToken();
			// Example: a request sent with token A fails after the user now holds B, and only a
			// warning is logged; if the current token is blank or still A, the failure is marked
			// and posted.
			if (StringUtils.isBlank(tokenCurr) || StringUtils.equals(token, tokenCurr)) {
				tokenError();
				LOGGER.info("token error post-- token:{};tokenCurr:{}", token, tokenCurr);
			} else if (StringUtils.isNotBlank(tokenCurr) && !StringUtils.equals(token, tokenCurr)) {
				LOGGER.warn("token error not post-- token:{};tokenCurr:{}", token, tokenCurr);
			}
		} catch (Exception e) {
			LOGGER.error("processTokenError EXP!", e);
		}
	}

	private void tokenError() {
		//标记为token掉线
		UserModelImpl.getUser().setTokenFail(true);
		EventBus.getDefault().post(new TokenFailureEvent());
	}

	@Override
	public void processServUpdate(int status) {
		// The compare and the write happen under one lock, so two threads reporting the same new
		// status post only one ServStatusEvent.
		synchronized (LOGGER) {
			if (NetContextProviderImpl.serStatus == status) {
				return;
			}
			NetContextProviderImpl.serStatus = status;
			EventBus.getDefault().post(new ServStatusEvent(status));
		}

	}

	public static int getSerStatus() {
		synchronized (LOGGER) {
			return serStatus;
		}
	}

}
