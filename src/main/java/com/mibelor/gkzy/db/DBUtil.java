package com.mibelor.gkzy.db;

import com.mibelor.gkzy.MyApplication;

/**
 * Reads a stored value and hands it to the caller's callback.
 */
public class DBUtil {
    public static void getData(String key, GetDbData callback) {
        callback.getData(DBHelper.getInstance(MyApplication.getInstance()).get(key));
    }
}
