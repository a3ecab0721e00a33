/*
 * Full-screen splash that waits 2000 ms, then opens either the guide screen or the main screen.
 * The choice depends on the "isFirstIn" flag in the "first_pref" preferences. The wait is a
 * delayed Handler message, which onDestroy cancels, and the back key is swallowed while it runs.
 */
package com.mibelor.gkzy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.utils.SysApplication;
import com.lidroid.xutils.ViewUtils;

/**
 * 启动页
 *
 */

public class SplashActivity extends BaseActivity {
    /**
     * jumpTo reads this value.
     */
    int splashTime = SPLASH_DELAY_MILLIS;

    /**
     * Message codes posted to mHandler to pick the next screen.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;

    // 延迟2秒
    private static final int SPLASH_DELAY_MILLIS = 2000;

    public static final String SHAREDPREFERENCES_NAME = "first_pref";


    /**
     * Defaults to true when the key is absent, so a fresh install goes to the guide. This class
     * only reads the flag, never writes it.
     */
    boolean isFirstIn;

    private SharedPreferences guideConfigerPreferences;

    ImageView ivSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if the content view
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ViewUtils.inject(this);
        // initData must run first, because initView leads to jumpTo, which reads
        // guideConfigerPreferences and would hit a null otherwise.
        initData();
        initView();
    }

    private void goHome() {
        openActivity(MainActivity.class);

        SysApplication.getInstance().removeActivity(SplashActivity.this);
    }

    /**
     * 跳转到引导页
     */
    private void goGuide() {
        openActivity(SplashGuideActivity.class);
        SysApplication.getInstance().removeActivity(SplashActivity.this);
    }

    @Override
    public void initData() {
        guideConfigerPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
                MODE_PRIVATE);
    }

    @Override
    public void initView() {
        ivSplash = (ImageView) findViewById(R.id.splash_iv);
        showSplash();
    }

    private void showSplash() {
        ivSplash.setBackgroundColor((getResources().getColor(R.color.white)));
        jumpTo();
    }

    /**
     * Created during construction on the UI thread, so its messages, and the screen changes they
     * trigger, run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void jumpTo() {
        isFirstIn = guideConfigerPreferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            // 延迟splashTime后跳转到主页
            mHandler.sendEmptyMessageDelayed(GO_HOME, splashTime);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, splashTime);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the user cannot leave the splash while it waits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay ends opens no next screen.
        mHandler.removeCallbacksAndMessages(null);
        SysApplication.getInstance().removeActivity(this);
    }
}
