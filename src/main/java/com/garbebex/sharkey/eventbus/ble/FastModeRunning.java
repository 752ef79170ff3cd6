/*
 * Carries one fast-mode flag, set in the constructor, with no setter.
 */
package com.garbebex.sharkey.eventbus.ble;

/**
* 快速模式运行状态
*/
public class FastModeRunning {
	private boolean fastMode = false;
	public FastModeRunning(boolean fastMode){
		this.fastMode = fastMode;
	}
	public boolean isFastMode() {
		return fastMode;
	}
}
