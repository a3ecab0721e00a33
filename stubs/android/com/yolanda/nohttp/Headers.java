package com.yolanda.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

/** Stand-in for NoHttp's Headers: the response header fields, name to values (stubs/android, not the real library). */
public class Headers extends LinkedHashMap<String, List<String>> {
}
