package http;

import java.security.MessageDigest;

/**
 * Digest of the request fields that is signed before a request goes to the CSII gateway.
 */
public class SecurityMachineUtil {

	/** MD5 of the UTF-8 text, as upper-case hex. */
	public static String MD5Encrypt(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
}
