/*
 * RSA operations on strings with a fixed key. Public-key encryption, decryption and signature
 * checks build their key from an inline modulus literal and exponent 65537. Private-key
 * encryption, decryption and signing use MODULUS and PRIVATEEXPONENT. Binary data crosses the
 * interface as hex strings through StrUtil helpers. sign and doCheck first reduce content to an
 * uppercase SHA-1 hex string with sha1 and must pass it through the same conversion chain.
 * privateEncrypt pairs with publicDecrypt, and publicEncrypt with privateDecrypt, the pair main
 * demonstrates.
 */
package util;

import android.util.Log;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSAEncryptUtil {

	/**
	 * Shared by every private-key method; the public-key methods build their modulus from an
	 * inline literal instead of reading this field.
	 */
	public static final BigInteger MODULUS = new BigInteger(
			"24162993991301105850222574180999655605103974691769868773620995166298831855643730879212552557736054101275744838350117512430605543951964333990244114556817341670792748267518699493934478008060121303705431868600389082525744931162216365730314381303934032537248491865773540629980213015664044840764969637691889825881878618703109581741293287004903189469835348394913243429224471174850342981440926695177015584768065945575248538484743032248831037272017880781660227988614760367079213335730597194489464855357836122447639169504507756382262901945501035990775013947885685177876443566930610743796900544335710572483554256989777825089627",10);

	// 私钥指数（需配置为实际值）
	public static final BigInteger PRIVATEEXPONENT = new BigInteger(
			"0",10);

	

	/**
	 * Used by both sign and doCheck; the two must agree on this algorithm for a signature to
	 * verify.
	 */
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 
	 * @函数名称:privateEncrypt
	 * @功能描述:私钥加密
	 * @param data
	 */
	public static String privateEncrypt(String data) {

		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPrivateKeySpec rsaPrivateKeySpec = new RSAPrivateKeySpec(
					MODULUS, PRIVATEEXPONENT);
			PrivateKey privateKey = keyFactory
					.generatePrivate(rsaPrivateKeySpec);
			// Plain "RSA" leaves mode and padding to the provider default, while privateDecrypt
			// and publicEncrypt name PKCS1Padding explicitly.
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			// Encrypts the bytes of the 40-character SHA-1 hex string rather than data itself, so
			// publicDecrypt can only recover that digest text. getBytes here uses the platform
			// default charset, and any exception makes the method return null.
			return StrUtil.bytesToHexString(cipher.doFinal(sha1(data).getBytes()));
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 
	 * @函数名称:publicDecrypt
	 * @功能描述:公钥解密
	 * @param content
	 */
	public static String publicDecrypt(String content) {
		String decryptedData = "";
		// Input is hex ciphertext such as privateEncrypt produces; any exception along the way
		// makes the method return null.
		try {
			BigInteger bi1 = new BigInteger(
					"24162993991301105850222574180999655605103974691769868773620995166298831855643730879212552557736054101275744838350117512430605543951964333990244114556817341670792748267518699493934478008060121303705431868600389082525744931162216365730314381303934032537248491865773540629980213015664044840764969637691889825881878618703109581741293287004903189469835348394913243429224471174850342981440926695177015584768065945575248538484743032248831037272017880781660227988614760367079213335730597194489464855357836122447639169504507756382262901945501035990775013947885685177876443566930610743796900544335710572483554256989777825089627",
					10);
			BigInteger bi2 = new BigInteger("65537", 10);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(bi1, bi2);
			PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			decryptedData = StrUtil.bytesToHexString(cipher.doFinal(StrUtil
					.hexStringToBytes(content)));

			// The decrypted bytes go to hex and back to a string through StrUtil.hexStr2Str, so
			// the result is text, unlike privateDecrypt, which returns hex.
			decryptedData = StrUtil.hexStr2Str(decryptedData);

		} catch (Exception e) {
			decryptedData = null;
		}
		return decryptedData;
	}

	/**
	 * 
	 * @函数名称:privateDecrypt
	 * @功能描述:私钥解密
	 * @param content
	 */
	public static String privateDecrypt(String content) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPrivateKeySpec rsaPrivateKeySpec = new RSAPrivateKeySpec(
					MODULUS, PRIVATEEXPONENT);
			PrivateKey privateKey = keyFactory
					.generatePrivate(rsaPrivateKeySpec);
			// Explicit PKCS1 padding matches publicEncrypt, the pairing main exercises.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] src = cipher.doFinal(StrUtil.hexStringToBytes(content));
			// Returns the plaintext as a hex string, not decoded text; main prints the original
			// bytes as hex for comparison with this value.
			return StrUtil.bytesToHexString(src);

		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 
	 * @函数名称:publicEncrypt
	 * @功能描述:公钥加密
	 * @param data
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static String publicEncrypt(byte[] data)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		BigInteger bigInteger = new BigInteger(
				"24162993991301105850222574180999655605103974691769868773620995166298831855643730879212552557736054101275744838350117512430605543951964333990244114556817341670792748267518699493934478008060121303705431868600389082525744931162216365730314381303934032537248491865773540629980213015664044840764969637691889825881878618703109581741293287004903189469835348394913243429224471174850342981440926695177015584768065945575248538484743032248831037272017880781660227988614760367079213335730597194489464855357836122447639169504507756382262901945501035990775013947885685177876443566930610743796900544335710572483554256989777825089627",10);

		BigInteger bigInteger2 = new BigInteger("65537");

			// Key-spec and algorithm errors here reach the caller as checked exceptions, while
			// failures inside the cipher block below are logged and turn into a null result.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(
					bigInteger, bigInteger2);
			PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);
			Cipher cipher = null;
			try {
				// PKCS1 v1.5 padding limits data to the key length in bytes minus 11; larger input
				// fails in doFinal and the method returns null.
				cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				String params0 = StrUtil.bytesToHexString(cipher.doFinal(data));
				Log.d("333", "333"+params0.toString());
				return params0;
			} catch (Exception e) {
				Log.e("RSAEncryptUtil", "publicEncrypt failed", e);
			}
		return null;
	}

	/**
	 * 用公钥校验内容的SHA1WithRSA签名
	 * @param content
	 */
	public static boolean doCheck(String content, String newSignature) {
		try {

			BigInteger bi1 = new BigInteger(
					"24162993991301105850222574180999655605103974691769868773620995166298831855643730879212552557736054101275744838350117512430605543951964333990244114556817341670792748267518699493934478008060121303705431868600389082525744931162216365730314381303934032537248491865773540629980213015664044840764969637691889825881878618703109581741293287004903189469835348394913243429224471174850342981440926695177015584768065945575248538484743032248831037272017880781660227988614760367079213335730597194489464855357836122447639169504507756382262901945501035990775013947885685177876443566930610743796900544335710572483554256989777825089627",
					10);
			BigInteger bi2 = new BigInteger("65537", 10);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(bi1, bi2);
			PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);



			// 用SHA1算法生成字符串摘要
			String d = sha1(content);

			// The hex digest passes through StrUtil.str2HexStrNoSpace and hexStringToBytes exactly
			// as in sign. Signature then hashes those bytes again with SHA-1, so both methods must
			// keep this chain identical for checks to succeed.
			byte[] digestOfMessage = StrUtil.hexStringToBytes(StrUtil.str2HexStrNoSpace(d));
			// The signature arrives as hex and is parsed with StrUtil.hexStr2Bytes; sign emits its
			// output with StrUtil.byte2HexStr.
			byte[] signMessage = StrUtil.hexStr2Bytes(newSignature);

			Signature sig = Signature.getInstance(SIGN_ALGORITHMS);
			sig.initVerify(publicKey);


			sig.update(digestOfMessage);

			boolean b = sig.verify(signMessage);
			return b;
		} catch (Exception e) {
			// Any exception, such as a key error or an unparseable signature, reports the
			// signature as invalid rather than propagating.
			return false;
		}
	}



	public static String sign(String content) {
		// d first holds the hex digest and is then reused for the hex signature; null is returned
		// if key generation, hashing or signing throws.
		String d = "";
		try {

			// 初始化密钥厂
			KeyFactory kf = KeyFactory.getInstance("RSA");
			// 生成私有密钥
			PrivateKey priKey = kf.generatePrivate(new RSAPrivateKeySpec(
					MODULUS, PRIVATEEXPONENT));
			// 初始化Signature类，sha1WithRSA是RSA模式下的签名
			Signature s = Signature.getInstance(SIGN_ALGORITHMS);
			// 初始化签名
			s.initSign(priKey);

			/**
			 * 生成签名消息
			 */
			// 用SHA1算法生成消息摘要
			d = sha1(content);

			byte[] digestOfMsg = StrUtil.hexStringToBytes(StrUtil
					.str2HexStrNoSpace(d));
			s.update(digestOfMsg);
			byte[] newMsg = s.sign();
			d = StrUtil.byte2HexStr(newMsg);

		} catch (Exception e) {
			d = null;
		}
		return d;
	}


	public static String sha1(String Str) throws NoSuchAlgorithmException {
		// Str.getBytes() uses the platform default charset, so non-ASCII content may hash
		// differently where defaults differ.
		MessageDigest md = MessageDigest.getInstance("SHA1");
		md.update(Str.getBytes());
		byte b[] = md.digest();

		int i;

		StringBuffer buf = new StringBuffer("");
		for (int offset = 0; offset < b.length; offset++) {
			i = b[offset];
			// Java bytes are signed, so negatives are shifted into 0-255 and values under 16 get a
			// leading zero: byte -1 becomes 255 and "ff", byte 10 becomes "0a".
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}

		// The 20-byte digest becomes 40 uppercase hex characters; sign and doCheck convert this
		// exact text, so the case matters.
		return buf.toString().toUpperCase();
	}

	public static void main(String[] args) throws NoSuchAlgorithmException,
			InvalidKeySpecException {
		// Exercises only the public-encrypt and private-decrypt pair, printing the input as hex,
		// the ciphertext, and the decrypted hex for comparison.
		System.out.println("*****************************************公钥加密,私钥解密*********************************");

		final String need_data = "06111111FFFFFFFF";
		System.out.println("原文：" +  StrUtil.bytesToHexString(need_data.getBytes()));
		String params0 = publicEncrypt(need_data.getBytes());
		System.out.println("公钥加密：" + params0);
		String string = privateDecrypt(params0);
		System.out.println("解密内容" + string);
	}

}
