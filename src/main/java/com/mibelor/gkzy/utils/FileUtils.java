package com.mibelor.gkzy.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/** Files on the device: camera pictures, the paths of picked images, sizes for display. */
public class FileUtils {

    /**
     * Saves the picture a camera returned in data (its "data" bitmap) as a new JPEG in folderPath.
     * The file does not exist when the camera returned no picture.
     */
    public static File getAddressPic(Intent data, String folderPath) {
        File dir = new File(folderPath);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Bundle extras = data.getExtras();
        Object bitmap = extras == null ? null : extras.get("data");
        if (bitmap instanceof Bitmap) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /** The file path of a picked image: the media store's DATA column, else the uri's own path. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path != null ? path : uri.getPath();
    }

    /** A byte count as B, KB, MB or GB, e.g. "512B", "1.5MB". */
    public static String convertFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
