package com.mibelor.gkzy.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson for parsing the server's replies and storing models as JSON.
 */
public class GsonHelp {
    private static final Gson gson = new Gson();

    public static <T> T getJsonData(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T getJsonData(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
