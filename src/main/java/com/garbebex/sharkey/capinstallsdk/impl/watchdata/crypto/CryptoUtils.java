/*
 * Static helpers for service replies: they build a fixed failure status, decrypt hex-encoded
 * AES-CBC text, copy a reply map into a bean only when the status code is 0, pass progress to an
 * optional listener, and turn hex text into UTF-8 strings. Each instance also holds a small code
 * table, filled by the constructor and read by lookupCode; the static helpers share no state with
 * it.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.crypto;

import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.inter.IProgressListener;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.BeanMapper;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.crypto.base64.HexStringParser;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类。
 */
public final class CryptoUtils {

	/**
	 * Maps one four-character code to another; lookupCode returns null for any code not put here.
	 */
	private Map<String, String> codeMap;

	public CryptoUtils() {
		codeMap = new HashMap<String, String>();
		codeMap.put("1001", "0000");
		codeMap.put("1002", "0001");
	}

	/**
	 * 功能方法不可用时，返回默认的错误。
	 */
	public static ServiceStatus unavailableStatus() {
		ServiceStatus status = new ServiceStatus();
		// The value -1 marks failure, so dispatchResult never copies data for this status.
		status.setServiceCode(-1);
		status.setErrorCode("WD9751");
		status.setErrorMsg("\u65b9\u6cd5\u4e0d\u53ef\u7528");
		return status;
	}

	/**
	 * AES解密字符串
	 *
	 * @param sSrc
	 *            加密的字符串
	 * @param sKey
	 *            16位密钥
	 * @return 解密后的字符串，出错时返回null
	 */
	public static String decryptAes(String sSrc, String sKey) {
		try {
			// 判断Key是否为空
			if (sKey == null) {
				System.out.print("Key\u4e3a\u7a7anull");
				return null;
			}
			// 判断Key是否为16位
			if (sKey.length() != 16) {
				System.out.print("Key\u957f\u5ea6\u4e0d\u662f16\u4f4d");
				return null;
			}
			// Sixteen ASCII characters encode to 16 bytes, which makes an AES-128 key.
			byte[] raw = sKey.getBytes("UTF-8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
			IvParameterSpec iv = new IvParameterSpec("0102030405060708".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// The source is hex text with two digits per byte, and it must be decoded before
			// doFinal.
			byte[] encrypted1 = HexStringParser.decode(sSrc);

			// Padding or block errors from doFinal end here; like every other failure, they are
			// printed and give null.
			try {
				byte[] original = cipher.doFinal(encrypted1);
				return new String(original, "UTF-8");
			} catch (Exception e) {
				System.out.println(e.toString());
				return null;
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return null;
		}
	}

	/**
	 * 业务服务状态码判断，如果成功则把map中的信息填充到bean中。
	 * 
	 * @param status 服务状态
	 * @param msg 返回的信息
	 * @param bean 要填充的对象
	 */
	public static void dispatchResult(ServiceStatus status, Map msg, Object bean) {
		// Only code 0 counts as success; any other status leaves the bean unchanged.
		if (status.getServiceCode() == 0) {
			BeanMapper.mapToBean(msg, bean);
		}
	}

	/**
	 * 回调进度监听接口，IProgressListener是用户的监听。
	 * 
	 * @param listener 进度监听，可为null
	 * @param progress 当前进度
	 * @param totalStep 总步数
	 */
	public static void reportProgress(final IProgressListener listener, int progress, int totalStep) {
		if (null != listener) {
			listener.onProgress(progress, totalStep);
		}
	}

	public final String lookupCode(String wdCode) {
		return codeMap.get(wdCode);
	}

	/**
	 * 把十六进制字符串按utf-8解码成字符串，解码失败时返回原字符串。
	 */
	public static String decodeHex(String hex) {
		// Each byte comes from two hex digits, and an odd length drops the last digit: "414" gives
		// one byte 0x41, which decodes to "A".
		byte[] bytes = new byte[hex.length() / 2];
		String key = hex;
		for (int i = 0; i < bytes.length; i++) {
			try {
				bytes[i] = (byte) (0xff
						& Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
				e.printStackTrace();
				// Any pair that is not hex returns the input unchanged instead of partial bytes.
				return hex;
			}
		}
		// If decoding fails, key still holds the hex input, so that input is returned.
		try {
			key = new String(bytes, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
}
