/*
 * Keeps the latest reminder's id and display text in two configuration entries. Each call creates
 * fresh conf objects and loads or saves through them, so no value is held in this object.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.confmanager.bean.LastEventContentConf;
import com.garbebex.sharkey.confmanager.bean.LastEventIdConf;
import com.garbebex.sharkey.mvp.biz.model.IEventModel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventModelImpl implements IEventModel {
	private static final Logger LOGGER = LoggerFactory.getLogger(EventModelImpl.class.getSimpleName());


	/**
	 * Writes 0 and an empty string, the state getLastEventContent reports as none.
	 */
	@Override
	public void login() {

		LastEventIdConf lastEventIdConf = new LastEventIdConf();
		lastEventIdConf.setValue(0);
		lastEventIdConf.save();

		LastEventContentConf lastEventContentConf = new LastEventContentConf();
		lastEventContentConf.setValue("");
		lastEventContentConf.save();

	}

	/**
	 * Returns the stored text only when the stored id is non-zero and the text is not blank;
	 * otherwise it returns null, as it does after login.
	 */
	@Override
	public String getLastEventContent() {
		LastEventIdConf lastEventIdConf = new LastEventIdConf();
		lastEventIdConf.get();
		int lastEventId = lastEventIdConf.getValue();

		LastEventContentConf lastEventContentConf = new LastEventContentConf();
		lastEventContentConf.get();
		String  lastEventContent = lastEventContentConf.getValue();

		if(lastEventId != 0 && !StringUtils.isBlank(lastEventContent)){
			return lastEventContent;
		}else {
			return null;
		}
	}

	/**
	 * Returns the stored id as is, 0 after login.
	 */
	@Override
	public int getLastEventId() {
		LastEventIdConf lastEventIdConf = new LastEventIdConf();
		lastEventIdConf.get();
		int  lastEventId = lastEventIdConf.getValue();
		return lastEventId;
	}

	@Override
	public void setLastEventContent(String eventCotent) {
		LastEventContentConf lastEventContentConf = new LastEventContentConf();
		lastEventContentConf.setValue(eventCotent);
		lastEventContentConf.save();
	}

	@Override
	public void setLastEventId(int eventId) {
		LastEventIdConf lastEventIdConf = new LastEventIdConf();
		lastEventIdConf.setValue(eventId);
		lastEventIdConf.save();
	}
}
