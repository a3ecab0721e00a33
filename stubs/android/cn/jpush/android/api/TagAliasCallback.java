package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for JPush's TagAliasCallback: the answer to setting an alias or tags, code 0 for success (stubs/android, not the real library). */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
