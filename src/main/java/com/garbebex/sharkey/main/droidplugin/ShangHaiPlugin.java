/*
 * Plugin description for city code 3, with a fixed name prefix and installAsPlugin returning
 * false.
 */
package com.garbebex.sharkey.main.droidplugin;

public class ShangHaiPlugin extends BasePluginInfo {

	public ShangHaiPlugin(){
		cityCode = 3;
	}

	@Override
	public String pluginNamePre() {
		return "SharkeyPluginShangHaiApk";
	}

	@Override
	public boolean installAsPlugin() {
		 return false;
	}
}
