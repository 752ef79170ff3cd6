/*
 * Callback that receives a command's parsed response.
 */
package com.garbebex.unionpay.bt.custom.cmd;

/**
 * 指令响应监听
 *
 */
public interface ICmdResListener {
	
	 public abstract void onCmdResp(BaseCmdResp resp);
}
