/*
 * Builds a mode switch command by adding a two-character code to the fixed head: 01 for MODE_A, 02
 * for MODE_B and 03 for MODE_CONFIRM. Any other mode throws.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

/**
 * 模式切换命令封装。
 * 
 * 
 *
 */
public class CtmModeSwitch extends CtmBase {
	
	private final String cmdHead = "FE00000001";
	
	public CtmModeSwitch(int mode) {
		
		if(IModeCons.MODE_CONFIRM == mode) {
			cmdData = cmdHead +"03";
		}else if(IModeCons.MODE_A == mode){
			cmdData = cmdHead +"01";
		}else if(IModeCons.MODE_B == mode){
			cmdData = cmdHead +"02";
		}else{
			throw new IllegalArgumentException("mode exp!");
		}
	}
}
