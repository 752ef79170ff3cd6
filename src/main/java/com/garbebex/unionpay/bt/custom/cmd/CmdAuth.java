/*
 * Authentication request. Its data region is an auth type byte, the ASCII auth code, 16 bytes
 * decoded from a 32-character hex UUID, and 32 zero bytes. The one-argument constructor uses the
 * press-key type with a fresh random six-digit code and either the given UUID or a random one. The
 * two-argument constructor uses the PIN type with the supplied code and a UUID string of 32 zeros,
 * and does not use its deviceUuid argument. tradeIdCmd resets the shared counter, so this request
 * carries trade id 0x0000 and later commands continue from 0x0001.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据域: 认证类型 | 认证码(ASCII) | 设备UUID(16bytes) | 32字节0
 *
 */
public class CmdAuth extends BaseCmd<CmdAuthResp> {

	public static final byte AUTHTYPE_PIN = 0x01;
	public static final byte AUTHTYPE_PRESSKEY = 0x02;
	public static final byte AUTHTYPE_NFC = 0x04;

	private static final Logger LOGGER = LoggerFactory.getLogger(CmdAuth.class.getSimpleName());

	private byte authType;

	private String authCode;

	private String uuid;

	public CmdAuth(String deviceUuid) {
		// Allows 40000 for the response, as passed to timeOut.
		super(40000, UpConstant.BTC_AUTH);
		this.authType = AUTHTYPE_PRESSKEY;
		genAuthCode();
		if (StringUtils.isBlank(deviceUuid)) {
			uuid = genUUID();
		} else {
			// Only the length is checked: 32 hex characters decode to 16 bytes.
			if (deviceUuid.length() != 32) {
				throw new IllegalArgumentException("UUID must be 16 bytes!");
			}
			uuid = deviceUuid;
		}
	}

	public CmdAuth(String deviceUuid, String authCode) {
		// Allows 10000 for the response.
		super(10000, UpConstant.BTC_AUTH);
		this.authType = AUTHTYPE_PIN;
		this.authCode = authCode;
		uuid = "00000000000000000000000000000000";
	}

	@Override
	protected byte[] dataReq() {
		byte[] payload = ArrayUtils.addAll(new byte[] {authType}, CommonUtils.getAsciiByte(authCode));
		LOGGER.debug("uuid Auth:{}", uuid);
		payload = ArrayUtils.addAll(payload,  HexSupport.toBytesFromHex(uuid));
		byte[] padding = new byte[32];
		Arrays.fill(padding, (byte) 0);
		return ArrayUtils.addAll(payload, padding);
	}

	private void genAuthCode() {
		// Six characters drawn from SecureRandom, numbers only because letters is false and
		// numbers is true, and from the full range because start and end are both 0.
		authCode = RandomStringUtils.random(6, 0, 0, false, true, null, new SecureRandom());
	}

	private String genUUID() {
		// A random UUID without its hyphens is 32 hex characters, which passes the same length
		// rule as a supplied one.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	protected Class<CmdAuthResp> respClass() {
		return CmdAuthResp.class;
	}

	@Override
	protected void tradeIdCmd() {
		initTradeId(new byte[] { 0x00, 0x00 });
	}

}
