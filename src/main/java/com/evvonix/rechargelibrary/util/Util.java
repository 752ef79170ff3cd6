/*
 * Helpers for hashing, hex conversion, padding, key encryption and simple JSON wrapping. encrypt
 * hashes the previous key with MD5 and uses it to encrypt the hex form of the data through
 * EncryptionUtil; title_json and json_jx wrap and unwrap a single object under a named array.
 */
package com.evvonix.rechargelibrary.util;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

public class Util {

	/**
	 * 计算密钥
	 * 
	 * @param code 要进行MD5加密的内容
	 * @return 返回计算结果
	 */
	public final static String MD5(String code) {
		// Returns 32 uppercase hex characters, or null if any exception occurs; input bytes use
		// the platform default charset.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = code.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, but masking after the shift keeps only the
				// high nibble: -85 (0xAB) gives 'A' then 'B'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = (int) s.charAt(i);
			// Each char is written without padding, so "A\n" gives "41a"; the result has variable
			// width per char.
			String hex = Integer.toHexString(ch);
			str = str + hex;
		}
		return str;
	}

	public static String toStringHex(String s) {
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				// An unparsable pair leaves a zero byte, and an odd trailing character is ignored.
				baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(
						i * 2, i * 2 + 2), 16));
			} catch (Exception e) {
			}
		}
		try {
			s = new String(baKeyword, "utf-8");// 使用指定的字符集将指定的字节数组构造成一个字符串
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Returns the input unchanged if decoding throws.
		return s;
	}

	/**
	 * 对字符串进行补0，使其长度能被8整除
	 * 
	 * @return st
	 */
	public static String bz_8bs(String st) {
		// 获得字符串长度
		int len = st.length();
		System.out.println("补位st");
		// Length 13 gives 8 * 2 - 13 = 3 zeros, reaching 16; length 16 or 0 gives none.
		int length = 8 * (len % 8 > 0 ? len / 8 + 1 : len / 8) - len;
		// 字符串补0，使其长度能被8整除
		for (int i = 0; i < length; i++) {
			st = st + "0";
		}
		return st;
	}

	/**
	 * 计算一卡通加密密钥
	 * 
	 * @param lastkey
	 *            (上次加密密钥 )
	 * @param data
	 *            (需要进行加密的明文)
	 * @return 新密钥、明文十六进制串及密文
	 */
	public static String[] encrypt(String lastkey, String data)
			throws Exception {
		// The returned array holds the new key at index 0, the uppercase hex plaintext at 1 and
		// the ciphertext at 3; index 2 is not assigned.
		String new_key = MD5(lastkey);
		String add_arrayOfdata = toHexString(data).toUpperCase();
		String pad_add_arrayOfdata = add_arrayOfdata;
		String enc_pad_arrayOfdata = EncryptionUtil.Encrypt(
				pad_add_arrayOfdata, new_key);
		String[] encry_keyStr = new String[4];
		encry_keyStr[0] = new_key;
		encry_keyStr[1] = pad_add_arrayOfdata;
		encry_keyStr[3] = enc_pad_arrayOfdata;
		return encry_keyStr;
	}

	public static String title_json(String result, String json_title) {
		// Result {"a":1} under title "t" gives {"t":[{"a":1}]}, the shape json_jx reads back.
		return "{\"" + json_title + "\":[" + result + "]}";
	}

	public static String[] json_jx(String json_title, String json_content,
			String[] key) {
		String[] str = new String[key.length];
		try {
			JSONObject jsonobject = new JSONObject(json_content);
			JSONArray jsonarr = jsonobject.getJSONArray(json_title);
			JSONObject content = (JSONObject) jsonarr.get(0);
			for (int i = 0; i < key.length; i++) {
				// Only the first array element is read; a missing key throws, leaving that entry
				// and the rest null.
				str[i] = "" + content.get(key[i]);
			}
		} catch (Exception e) {
			System.out.println("非标准json格式");
		}
		return str;
	}

	/**
	 * 格式化字节数组，方便打印 字节数组
	 * 
	 * @return String
	 */
	public static String formatBytes(byte[] b) {
		// Null input gives null; otherwise lowercase hex with no separator.
		if (b != null) {
			return formatBytes(b, b.length, "");
		} else
			return null;
	}

	/**
	 * 格式化字节数组，方便打印 字节数组
	 * 
	 * @return String
	 */
	public static String formatBytes(byte[] b, int count, String seperate) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {

			int t = b[i];

			if (t < 0) {

				// Maps negative bytes to 128..255, so -1 gives "ff"; count must not exceed
				// b.length.
				t += 0X100;

			}

			String hex = Integer.toHexString(t);

			if (hex.length() == 1) {

				sb.append("0");

			}

			sb.append(hex);
			if (i < count - 1) {
				sb.append(seperate);
			}
		}
		return sb.toString();
	}

	public static byte[] StrToBytes(String stringData) {
		if (stringData == null) {
			return null;
		}
		// Null or fewer than two characters give null; an odd trailing character is ignored and a
		// non-hex pair throws NumberFormatException.
		if (stringData.length() / 2 < 1) {
			return null;
		}
		byte[] bData = null;
		bData = new byte[stringData.length() / 2];
		int tmp;
		for (int i = 0; i < stringData.length() / 2; i++) {
			tmp = Integer.parseInt(stringData.substring(i * 2, i * 2 + 2), 16);
			// "FF" parses to 255, stored as -1.
			if (tmp > 127) {
				tmp = tmp - 256;
			}

			bData[i] = (byte) tmp;

		}
		return bData;
	}

	public static byte[] intToBytes(int value) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (value >>> (24 - i * 8));
		}
		// Only the lowest byte is returned: 0x1234 gives {0x34}.
		byte[] only = new byte[] { b[3] };
		return only;
	}

}
