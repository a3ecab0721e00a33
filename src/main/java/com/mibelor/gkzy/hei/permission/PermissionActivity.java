/*
 * Lets a screen run a job only once its run-time permissions are held. checkPermission stores the
 * listener and the message resource, then either runs the job at once or asks the system for what
 * is missing. onRequestPermissionsResult picks up the stored pair when the answer arrives.
 */
package com.mibelor.gkzy.hei.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.mibelor.gkzy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that can ask for run-time permissions before it goes on with a job.
 */
public class PermissionActivity extends FragmentActivity {
    /**
     * Ties the system's answer back to checkPermission; answers to any other request code are
     * ignored.
     */
    private static final int REQUEST_PERMISSIONS = 7001;
    private CheckPermListener listener;
    /**
     * String resource shown as a toast when any asked permission is refused.
     */
    private int tipRes;

    public interface CheckPermListener {
        /** Called once every asked permission is granted. */
        void superPermission();
    }

    /** Runs the listener at once when the permissions are held, else asks for the missing ones. */
    public void checkPermission(CheckPermListener listener, int tipRes, String... perms) {
        this.listener = listener;
        this.tipRes = tipRes;
        List<String> missing = new ArrayList<>();
        // Below API 23 nothing is checked, so missing stays empty and the job runs straight away;
        // a null perms does the same.
        if (perms != null && Build.VERSION.SDK_INT >= 23) {
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(perm);
                }
            }
        }
        if (missing.isEmpty()) {
            listener.superPermission();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || listener == null) {
            return;
        }
        // One refusal is enough to drop the job and show the tip.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast(this, getString(tipRes));
                return;
            }
        }
        listener.superPermission();
    }
}
