package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** Stand-in for ShareSDK's WeChat platform (stubs/android, not the real library); see Platform. */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    /** WeChat names a user across the vendor's apps by a unionid: here the local identity's id. */
    @Override
    protected HashMap<String, Object> userInfo(HashMap<String, Object> res) {
        res.put("unionid", getDb().getUserId());
        return res;
    }
}
