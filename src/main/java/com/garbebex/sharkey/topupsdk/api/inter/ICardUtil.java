/*
 * Reads card number or SEID as a ServiceStatus and sends several APDUs at once.
 */
package com.garbebex.sharkey.topupsdk.api.inter;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;

import java.util.List;

public interface ICardUtil {
	public ServiceStatus readCardNum();
	public List<String> sendMulApdus(List<String> mulApdus);
	public ServiceStatus readSeid();
}
