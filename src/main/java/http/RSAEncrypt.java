package http;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the merchant's public key (Base64 of its X.509 form), PKCS#1 padding.
 */
public class RSAEncrypt {

	public static RSAPublicKey loadPublicKeyByStr(String publicKeyStr) throws Exception {
		// DEFAULT decoding accepts line breaks in the key text; the decoded bytes must be an X.509
		// SubjectPublicKeyInfo.
		byte[] der = android.util.Base64.decode(publicKeyStr, android.util.Base64.DEFAULT);
		return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
	}

	public static byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// Encrypts one block only: PKCS#1 padding allows at most the key size in bytes minus 11,
		// for example 117 bytes for a 1024-bit key, and longer input throws.
		return cipher.doFinal(plainTextData);
	}
}
