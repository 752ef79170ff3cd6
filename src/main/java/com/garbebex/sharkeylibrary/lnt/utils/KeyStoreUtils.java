/*
 * Derives two identity strings for an app. One is the MD5 fingerprint of its first signing
 * certificate. The other is a short sign built from the package name and that fingerprint through
 * sorting, XXTea encryption with a caller key, MD5 and truncation. Both public methods catch every
 * exception and return null or an empty string instead of throwing.
 */
package com.garbebex.sharkeylibrary.lnt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.evvonix.rechargelibrary.impl.RegisterAppUtil;
import com.evvonix.rechargelibrary.util.XXTea;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class KeyStoreUtils {

    /**
     * appkey
     */
    public static final String LNT_APPKEY = "YOUR_APPKEY";

    /**
     * 获取签名md5值并去掉":"
     *
     * @param ctx
     * @return 签名证书的md5值, 失败时返回null
     */
    public static String getMD5SingInfo(Context ctx) {
        String pkgName = ctx.getPackageName();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature sign[] = pinfo.signatures;
            // Only the first signature counts; an empty signature array throws here and the method
            // returns null.
            Signature ign = sign[0];
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            //获取证书
            X509Certificate is = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(sign[0].toByteArray()));
            //证书的MD5摘要
            byte[] digest = MessageDigest.getInstance("MD5").digest(is.getEncoded());
            // The digest covers the certificate's encoded form, so 16 MD5 bytes become 32
            // lowercase hex digits once the colons are removed.
            String card = byte2HexFormatted(digest);
            return card.replace(":", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算sign
     *
     * @param packageName    包名
     * @param appMd5         md5签名信息
     * @param packageInfoKey 加密用的key
     * @return sign, 失败时返回空串
     */
    public static String getSign(String packageName, String appMd5, String packageInfoKey) {
        System.out.println("--SharkeyApp>>calculate sign packagename:" + packageName);
        System.out.println("--SharkeyApp>>calculate sign appmd5:" + appMd5);
        // 拼接参数：包名+md5签名信息
        // 拼接后再按字母排序
        String orientedParam = packageName + appMd5;
        orientedParam = RegisterAppUtil.sort(orientedParam);

        String enSign = "";
        try {
            String s1 = XXTea.encrypt(orientedParam, "UTF-8",packageInfoKey);

            String s2= RegisterAppUtil.toHex(RegisterAppUtil.encryptMD5(s1.getBytes()));

            // Keeps the final 8 characters; a hex string shorter than 8 throws, is caught, and
            // leaves the empty result.
            String s3 = s2.substring(s2.length() - 8, s2.length());//取最后8位
            enSign = s3;

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--SharkeyApp>>calculate sign got exp！");
        }

        System.out.println("--SharkeyApp>>calculate sign sign:" + enSign);

        return enSign;
    }


    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // A negative byte sign-extends: (byte)0xAB gives ffffffab, which the second check cuts
            // to ab, while 5 gives 5 and is padded to 05.
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toLowerCase());
            // A colon goes between bytes but not after the last, so n bytes give 3n-1 characters.
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

}
