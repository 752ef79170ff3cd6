/*
 * Converts between byte arrays, Base64 text and Bitmaps using Android's Base64 with DEFAULT flags,
 * so encoded strings contain line breaks. Bitmaps are always serialised as JPEG at quality 100, so
 * a transparent bitmap loses its alpha channel on a round trip.
 */
package com.garbebex.sharkey.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Base64Utils {
	private static final Logger LOGGER = LoggerFactory.getLogger(Base64Utils.class.getSimpleName());
	
	public static String getString(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	
	public static String getString(Bitmap bitmap) {
		//base64编码bitmap  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        byte[] bitmapBytes = baos.toByteArray();  
        String base64Str = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
		return base64Str;
	}
	
	public static byte[] getBytes(Bitmap bitmap) {
		// JPEG压缩bitmap
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
        byte[] bitmapBytes = baos.toByteArray();  		
		return bitmapBytes;
	}
	
	public static byte[] getBytes(String string) {
		return Base64.decode(string, Base64.DEFAULT);
	}
	
	/**
	 * Malformed Base64 makes decode throw IllegalArgumentException, which is logged and yields
	 * null; image bytes that cannot be decoded also yield null from BitmapFactory.
	 */
	public static Bitmap getBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray=Base64.decode(string,Base64.DEFAULT);
			LOGGER.debug("bitmap array LEN:{}", bitmapArray.length);
			bitmap=BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length);
			LOGGER.debug("bitmap:{}", bitmap);
		} catch(IllegalArgumentException e){
			LOGGER.error("bitmap null", e);
			e.printStackTrace();
		} 
		return bitmap;
	}
	
	/**
	 * Unlike the String overload, nothing is caught here, so a null array fails with an exception.
	 */
	public static Bitmap getBitmap(byte[] array) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0,array.length);
		return bitmap;
	}
}
