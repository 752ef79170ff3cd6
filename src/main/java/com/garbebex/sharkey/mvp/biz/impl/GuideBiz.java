/*
 * Reads the finished-guide flag by delegating to a WelcomeBiz built in the constructor. Writes the
 * flag by creating a new FinishedGuideConf on each call, setting its value and saving it, so reads
 * and writes go through different objects.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.bean.FinishedGuideConf;
import com.garbebex.sharkey.mvp.biz.IGuideBiz;
import com.garbebex.sharkey.mvp.biz.IWelcomeBiz;

/**
 * GuideBiz逻辑层
 *
 */

public class GuideBiz implements IGuideBiz {
	
	private IWelcomeBiz bizWelcomeI;
	
	public GuideBiz(){
		bizWelcomeI = new WelcomeBiz();
	}
	
	@Override
	public boolean getFinisedGuide() {
		return bizWelcomeI.getFinisedGuide();
	}

	@Override
	public void saveFinisedGuide(boolean finisedGuide) {
		FinishedGuideConf finishedGuideConf = new FinishedGuideConf();
		finishedGuideConf.setValue(finisedGuide);
		finishedGuideConf.save();
	}
}
