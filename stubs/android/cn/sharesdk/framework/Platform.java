package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (stubs/android, not the real library). No vendor app or server is
 * reachable here: showUser signs in as this device's local identity (see PlatformDb) and share
 * reports success; both answer through the PlatformActionListener on the main thread.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through the vendor's app: there is none here. */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        db.signIn();
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("nickname", db.getUserName());
        complete(ACTION_USER_INFOR, userInfo(res));
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** The platform's own fields of a user-info reply. */
    protected HashMap<String, Object> userInfo(HashMap<String, Object> res) {
        return res;
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    public static class ShareParams {
        private String title, text;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
