package http;

/**
 * Base64 text of signatures and encrypted fields sent to the CSII gateway (one line, no breaks).
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
