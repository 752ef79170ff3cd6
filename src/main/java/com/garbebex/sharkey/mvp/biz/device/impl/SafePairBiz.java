/*
 * Passes the device straight to a SafePairModelImpl it creates itself and returns that model's int
 * result unchanged.
 */
package com.garbebex.sharkey.mvp.biz.device.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.mvp.biz.device.ISafePairBiz;
import com.garbebex.sharkey.mvp.biz.model.ISafePairModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SafePairModelImpl;

public class SafePairBiz implements ISafePairBiz {

	private ISafePairModel   safePairModel   = new SafePairModelImpl();
	
	@Override
	public int safePair(SharkeyDevice sharkeyDevice) {
		return safePairModel.safePair(sharkeyDevice);
	}
}
