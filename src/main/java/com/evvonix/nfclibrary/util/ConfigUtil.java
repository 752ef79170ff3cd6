/*
 * Reads lnt_pay.properties from the classpath once, when the class loads, into the shared conf
 * table that both the string and the int lookup read.
 */
package com.evvonix.nfclibrary.util;

import com.evvonix.nfclibrary.NfcConstant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil {

	public static Properties conf;
	static {
		InputStream stream = NfcConstant.class.getClassLoader()
				.getResourceAsStream("lnt_pay.properties");
		conf = new Properties();
		try {
			// A null stream, when the file is absent, makes load throw; the message is printed and
			// conf stays empty.
			conf.load(stream);
		} catch (Exception e) {
			System.err.println("不能读取属性文件[lnt_pay.properties],请确保在CLASSPATH指定的路径中");
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
			}
		}
	}

	public static String getProperty(String key) {
		String property = "";
		try {
			property = conf.getProperty(key);
		} catch (Exception e) {

		}
		return property;
	}

	public static int getPropertyInt(String key) {
		int property = 0;
		try {
			// An absent key yields null here, which parseInt rejects, so the result stays 0.
			property = Integer.parseInt(getProperty(key));
		} catch (Exception e) {

		}
		return property;
	}
}
