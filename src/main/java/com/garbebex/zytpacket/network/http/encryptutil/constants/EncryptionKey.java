package com.garbebex.zytpacket.network.http.encryptutil.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * AES keys (hex, 128 bit) shared with the ZYT server; a request names the one it used by its index
 * in the keyIndex header.
 */
public class EncryptionKey {
	public static final List<String> aesKeys = Collections.unmodifiableList(Arrays.asList(
			"D8BE68AF73302E1B8DAE227FB859CDB4",
			"F6205A15AF85DBE1FC6DA9333994D1A8",
			"5323FF9AFEBA4147FB8120338D50C079",
			"7A8683355A1CDA4DD8E59BA73ACFEB2E"));
}
