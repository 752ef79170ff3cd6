/*
 * Keeps downloaded pictures as PNG files in a subfolder of the app's cache directory, each file
 * named from its URL, and decodes them back on request.
 */
package com.garbebex.sharkey.main.custom.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garbebex.sharkey.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Disk cache of downloaded pictures: one file a URL, named after the URL (so the name starts
 * with "http"), in the app's cache folder.
 */
public class WebImageCache {

    private static final String DISK_CACHE_DIR = "web_image_cache";
    private final String diskCachePath;

    public WebImageCache() {
        this(CommonUtils.getAppContext());
    }

    public WebImageCache(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
        // The result of mkdirs is not checked, so a folder that already exists is fine.
        dir.mkdirs();
        diskCachePath = dir.getAbsolutePath();
    }

    public String getDiskCachePath() {
        return diskCachePath;
    }

    public String getFilePath(String url) {
        return diskCachePath + File.separator + url.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public Bitmap get(String url) {
        File file = new File(getFilePath(url));
        // Null when there is no file; BitmapFactory also gives null for a file it can't decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void put(String url, Bitmap bitmap) throws IOException {
        // Overwrites any earlier file for the URL; the stream closes even on failure, and an
        // IOException goes to the caller.
        try (OutputStream out = new FileOutputStream(getFilePath(url))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
