/*
 * Wraps a command response in an event that is both a command event and an all-events event. The
 * response is fixed when the event is built.
 */
package com.garbebex.sharkey.eventbus.ble;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 激活Sharkey服务返回
*/
public class ActiveSharkeyResp implements IBleCmdEvent,IAllEvent{
	
	private BaseSharkeyCmdResp sharkeyCmdResp;

	public ActiveSharkeyResp(BaseSharkeyCmdResp sharkeyCmdResp){
		this.sharkeyCmdResp = sharkeyCmdResp;
	};

	public BaseSharkeyCmdResp getSharkeyCmdResp() {
		return sharkeyCmdResp;
	}

}
