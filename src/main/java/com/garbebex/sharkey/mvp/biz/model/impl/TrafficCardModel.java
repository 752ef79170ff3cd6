/*
 * Forwards card lookups and card checks by integer code to a SimpleTrafficCardFactory created once
 * per instance.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.mvp.biz.model.bean.card.SimpleTrafficCardFactory;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;

public class TrafficCardModel {
	
	private SimpleTrafficCardFactory stcFactory;
	
	public TrafficCardModel () {
		stcFactory = new SimpleTrafficCardFactory();
	}

	public TrafficCardBean getTrafficCard(int code) {
		return stcFactory.getTrafficCard(code);
	}
	
	public boolean isTrafficCard(int code) {
		return stcFactory.isTrafficCard(code);
	}
	
}
