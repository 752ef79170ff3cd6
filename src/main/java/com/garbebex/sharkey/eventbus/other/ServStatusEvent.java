/*
 * Carries one service status code to listeners. The constructor stores it as passed, with no check
 * against the 0 to 4 range listed below.
 */
package com.garbebex.sharkey.eventbus.other;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
* 服务和应用解绑前后的动画事件
*/
public class ServStatusEvent implements IOtherEvent,IAllEvent{
//	INNITED：未初始化状态，安全为0；
//	WORKING：服务正常工作状态，所有功能正常，安全为1；
//	LOCK：锁定状态，必须再次明文校验之后才能进行业务运行，安全为2；
//	UNLOCK：解锁状态，可以接收支付指令，安全为3；
//	CONSUME：消费状态，安全为4；
	private int status;

	public ServStatusEvent(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
}
