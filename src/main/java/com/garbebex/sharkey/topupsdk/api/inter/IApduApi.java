/*
 * Defines a card channel: open it, exchange APDU strings, close it.
 */
package com.garbebex.sharkey.topupsdk.api.inter;

public interface IApduApi {
	public String sendAndReceiveApdu(String apdu);
	public boolean openChannel();
	public boolean closeChannel();
}
