/*
 * Pluggable logger contract with five methods, each taking a tag and a message; LogManager holds
 * the active one.
 */
package com.garbebex.sharkey.topupsdk.api.log.inter;

public interface ILogUtil {

	public void d(String tag, String msg);
	
	public void e(String tag, String msg);
	
	public void i(String tag, String msg);
	
	public void v(String tag, String msg);
	
	public void w(String tag, String msg);
}
