/*
 * Keeps one process-wide APDU channel record in static fields: whether it is open and which
 * package name holds it. openChannel sets both fields, closenChannel resets both, and the query
 * methods read them. Because every field is static, the getIns instance carries no state of its
 * own.
 */
package com.garbebex.sharkey.ble.apdu;

/**
 * apdu通道状态管理：记录通道是否打开以及占用通道的包名
 */
public class ApduChannelState {

	public enum channelState{OPEN_STATE,CLOSE_STATE};
	private static channelState state = channelState.CLOSE_STATE;
	private static String holdChannelPackageName;

	private static ApduChannelState apduChannelState;

	/**
	 * Resets the shared static fields, so the first getIns call also clears any channel already
	 * opened through the static methods.
	 */
	private ApduChannelState(){
		state = channelState.CLOSE_STATE;
		holdChannelPackageName = null;
	}

	public static ApduChannelState getIns() {
		if(apduChannelState != null)
			return apduChannelState;
		apduChannelState = new ApduChannelState();
		return apduChannelState;
	}

	public static channelState queryChannelState(){
		return state;
	}
	public static void openChannel(String packageName){
		state = channelState.OPEN_STATE;
		holdChannelPackageName = packageName;
	}
	public static void closenChannel(){
		state = channelState.CLOSE_STATE;
		holdChannelPackageName = null;
	}
	public static String queryHoldPackageName(){
		return holdChannelPackageName;
	}

	public static boolean isOpened(){
		return state == channelState.OPEN_STATE;
	}
}
