package com.garbebex.zytpacket.network.http.encryptutil;

import android.util.Base64;

import com.garbebex.zytpacket.log.LogManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body encryption of the ZYT exchange. deFlag "1" means AES (ECB, PKCS5 padding) with the chosen
 * key, the cipher text sent as Base64; any other flag sends the text as it is. Each method returns
 * null when it fails.
 */
public class EncryptionTool {

	private static final String TAG = "EncryptionTool";
	private static final String FLAG_AES = "1";

	public static String encrypt(String data, String hexKey, String deFlag) {
		if (!FLAG_AES.equals(deFlag)) {
			return data;
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, hexKey).doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			LogManager.getLogUtil().e(TAG, "encrypt fail " + e);
			return null;
		}
	}

	public static String decrypt(String data, String hexKey, String deFlag) {
		if (!FLAG_AES.equals(deFlag)) {
			return data;
		}
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, hexKey).doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			LogManager.getLogUtil().e(TAG, "decrypt fail " + e);
			return null;
		}
	}

	private static Cipher cipher(int mode, String hexKey) throws Exception {
		byte[] key = new byte[hexKey.length() / 2];
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
