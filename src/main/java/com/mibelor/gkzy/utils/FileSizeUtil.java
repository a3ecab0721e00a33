/*
 * Gives the size of Glide's default disk cache folder under the app cache directory as readable
 * text, adding up the lengths of every file below it.
 */
package com.mibelor.gkzy.utils;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/** The size of the image cache that Glide keeps on disk. */
public class FileSizeUtil {

    public static String getCacheSize(Context context) {
        return FileUtils.convertFileSize(size(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file and for a missing or unreadable path, so a cache
        // folder not yet made counts as zero bytes.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}
