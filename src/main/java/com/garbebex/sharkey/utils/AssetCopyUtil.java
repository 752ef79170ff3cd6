/*
 * Copies files bundled in the APK assets onto external app storage, under an "asset" subdirectory
 * of getExternalFilesDir(null). copyToSdAppAsset builds the target path from the asset name and
 * delegates to copyToPath, which streams the bytes in 1 KB chunks and reports success as a
 * boolean.
 */
package com.garbebex.sharkey.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetCopyUtil {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AssetCopyUtil.class.getSimpleName());

	public static File getSDFile() {
		File file = CommonUtils.getAppContext().getExternalFilesDir(null);
		LOGGER.info("AppSDFile:{}", file.getPath());
		return new File(file, "asset");
	}

	public static String getSDPath() {
		return getSDFile().getPath() + "/";
	}

	public static boolean copyToSdAppAsset(String fileName) {
		File file = getSDFile();
		return copyToPath(fileName, new File(file, fileName).getPath());
	}

	public static boolean copyToPath(String srcName, String outPath) {
		InputStream stream = null;
		FileOutputStream fos = null;
		try {
			stream = CommonUtils.getAppContext().getAssets().open(srcName);
			File outFile = new File(outPath);
			// Creates any missing parent directories, so a nested asset name such as "a/b.bin"
			// ends up under asset/a.
			outFile.getParentFile().mkdirs();
			fos = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int len = stream.read(buffer);
			while (len > 0) {
				fos.write(buffer, 0, len);
				len = stream.read(buffer);
			}
			fos.flush();
		} catch (Exception e) {
			LOGGER.error("AssetCopyUtil", e);
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

}
