/*
 * Encrypts and decrypts byte arrays with a 128-bit key, and strings as hex text, by running rounds
 * over 32-bit little-endian words. The string methods encode with the given charset and convert to
 * or from hex through ByteFormat. The byte methods pack bytes into words, run the rounds, then
 * unpack. Encryption appends the original byte length as an extra word, so decryption can drop the
 * padding.
 */
package com.evvonix.rechargelibrary.util;

import java.io.UnsupportedEncodingException;

public class XXTea {
	
	public static String encrypt(String data, String charset, String secret) throws Exception {
	      if (data == null || charset == null || secret == null) return null;
	      return ByteFormat.toHex(encrypt(data.getBytes(charset), secret.getBytes(charset)));
	}

	public static String decrypt(String data, String charset, String secret) {
	 
	      if (data == null || charset == null || secret == null) return null;
	      try {
	            byte[] plain = decrypt(ByteFormat.hexToBytes(data), secret.getBytes(charset));
	            if (plain == null) return null;
	            return new String(plain, charset);
	      } catch (UnsupportedEncodingException e) {
	            System.out.println("decrypt() - " + e);
	            return null;
	      }
	}

	public static byte[] encrypt(byte[] data, byte[] secret) {
		if (data == null || data.length == 0 || secret == null) return null;
		// Only the data gets a trailing length word. Key bytes past 16 are never read, because the
		// key index is masked to 0..3.
		return toByteArray(encrypt(toIntArray(data, true), toIntArray(secret, false)), false);
	}

	public static byte[] decrypt(byte[] data, byte[] secret) {
		if (data == null || data.length == 0 || secret == null) return null;
		return toByteArray(decrypt(toIntArray(data, false), toIntArray(secret, false)), true);
	}

	private static int[] encrypt(int[] v, int[] k) {
		int n = v.length - 1;
		// Only a one-word input is returned unchanged; the public encrypt always passes at least
		// two words because of the length word.
		if (n < 1) return v;
		// Keys shorter than four words are padded with zeros.
		if (k.length < 4) {
			int[] key = new int[4];
			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		int z = v[n], y = v[0];
		int DELTA = 0x9e3779b9;
		// The round count is 6 + 52/words, e.g. 2 words give 32 rounds and 10 words give 11.
		int p, q = 6 + 52/(n + 1), sum = 0, e;
		while (q-- > 0 ) {
			sum += DELTA;
			e = (sum >>> 2) & 3;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			}
			y = v[0];
			z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
		}
		return v;
	}

	private static int[] decrypt(int[] v, int[] k) {
		int n = v.length -1;
		if (n < 1) return v;
		if (k.length < 4) {
			int[] key = new int[4];
			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		int z = v[n], y = v[0];
		int DELTA = 0x9e3779b9;
		// Starts sum where encryption ends, so the rounds run in reverse until sum is back to
		// zero.
		int p, q = 6 + 52/(n + 1), sum = q * DELTA, e;
		while (sum != 0) {
			e = (sum >>> 2) & 3;
			for (p = n; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			}
			z = v[n];
			y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			sum -= DELTA;
		}
		return v;
	}

	private static int[] toIntArray(byte[] data, boolean includeLength) {
		// The word count is the byte length divided by 4, rounded up; e.g. 5 bytes give 2 words.
		int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
		int[] result;
		if (includeLength) {
			result = new int[n + 1];
			result[n] = data.length;
		} else {
			result = new int[n];
		}
		n = data.length;
		for (int i = 0; i < n; i++) {
			// Byte i goes into word i/4 at bit offset 8*(i%4).
			result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
		}
		return result;
	}

	private static byte[] toByteArray(int[] data, boolean includeLength) {
		int n = data.length << 2;
		if (includeLength) {
			int m = data[data.length - 1];
			// A stored length that is non-positive or larger than the unpacked bytes returns null
			// instead of reading out of range.
			if (m > n || m <= 0) return null;
			n = m;
		}
		byte[] result = new byte[n];
		for (int i=0; i<n; i++) {
			result[i] = (byte)((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
		}
		return result;
	}
}
