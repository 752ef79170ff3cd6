/*
 * Encrypts and decrypts with the XXTEA block cipher over 32-bit little-endian words. The string
 * methods convert text with the given charset and carry ciphertext as hex. Encrypt appends the
 * plaintext byte length as an extra word, and decrypt uses that word to cut the padding off.
 */
package com.garbebex.sharkey.utils;

import java.io.UnsupportedEncodingException;

public class XXTea {

	public static String encrypt(String str, String encoding, String key) throws Exception {
		if (str != null && encoding != null && key != null)
			return HexSupport.toHexFromBytes(encrypt(str.getBytes(encoding), key.getBytes(encoding)));
		else
			return null;
	}

	public static String decrypt(String ciphertext, String encoding, String key) {
		if (ciphertext != null && encoding != null && key != null) {
			try {
				byte[] plain = decrypt(HexSupport.toBytesFromHex(ciphertext), key.getBytes(encoding));
				return plain != null ? new String(plain, encoding) : null;
			} catch (UnsupportedEncodingException e) {
				System.out.println("decrypt() - " + e);
				return null;
			}
		} else
			return null;
	}

	public static byte[] encrypt(byte[] data, byte[] key) {
		if (data != null && data.length != 0 && key != null)
			return toByteArray(encrypt(toIntArray(data, true), toIntArray(key, false)), false);
		else
			return null;
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		if (data != null && data.length != 0 && key != null)
			return toByteArray(decrypt(toIntArray(data, false), toIntArray(key, false)), true);
		else
			return null;
	}

	private static int[] encrypt(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		// Keys under 16 bytes are zero-padded to four words; the index (p & 3) ^ e stays within
		// 0..3, so any later key words are never read.
		if (k.length < 4) {
			int[] key = new int[4];
			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		int z = v[n];
		int y = v[0];
		int delta = 0x9E3779B9;
		int sum = 0;
		// Larger blocks get fewer rounds: 3 words gives n = 2 and 6 + 52 / 3 = 23 rounds.
		int q = 6 + 52 / (n + 1);
		int e;
		for (int p; q-- > 0;) {
			sum += delta;
			e = sum >>> 2 & 3;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[((p & 3) ^ e)] ^ z);
			}
			y = v[0];
			z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[(p & 3 ^ e)] ^ z);
		}
		return v;
	}

	private static int[] decrypt(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v;
		}
		if (k.length < 4) {
			int[] key = new int[4];
			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		int z = v[n];
		int y = v[0];
		int delta = 0x9E3779B9;
		int sum = 0;
		int q = 6 + 52 / (n + 1);
		int e;
		int p;
		// Starts at the sum the last encrypt round reached, q * delta with int wraparound, and
		// steps it back to zero, undoing the rounds in reverse.
		for (sum = q * delta; sum != 0; sum -= delta) {
			e = sum >>> 2 & 3;
			for (p = n; p > 0; p--) {
				z = v[(p - 1)];
				y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[((p & 3) ^ e)] ^ z);
			}
			z = v[n];
			y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[(p & 3 ^ e)] ^ z);
		}
		return v;
	}

	private static int[] toIntArray(byte[] data, boolean includeLength) {
		// Rounds up to whole words, so 5 bytes give 2 words, plus one length word when requested.
		int n = ((data.length & 0x3) == 0) ? data.length >>> 2 : (data.length >>> 2) + 1;
		int[] result;
		if (includeLength) {
			result = new int[n + 1];
			result[n] = data.length;
		} else {
			result = new int[n];
		}
		n = data.length;
		for (int i = 0; i < n; i++) {
			// Byte i lands in word i / 4 at bit offset (i % 4) * 8.
			result[i >>> 2] |= (0xFF & data[i]) << ((i & 0x3) << 3);
		}
		return result;
	}

	private static byte[] toByteArray(int[] data, boolean includedLength) {
		int n = data.length << 2;
		if (includedLength) {
			int m = data[(data.length - 1)];
			// A stored length that is zero, negative or beyond the buffer makes the result null,
			// which decrypt passes on.
			if ((m > n) || (m <= 0)) {
				return null;
			}
			n = m;
		}
		byte[] result = new byte[n];
		for (int i = 0; i < n; i++) {
			result[i] = ((byte) (0xFF & (data[(i >>> 2)] >>> ((i & 0x3) << 3))));
		}
		return result;
	}
}
