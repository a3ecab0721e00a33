/*
 * Gives fragments a common base: the view is inflated from the layout id a subclass supplies and
 * is handed to initView once created. Navigation helpers start activities or finish the host
 * activity with the same slide animations as BaseActivity, so they need the fragment to be
 * attached. As the NoHttp response listener, it dismisses the shared progress dialog, shows an
 * error dialog on failure, and clears the in-memory and stored user when a response signals an
 * invalid login.
 */
package com.mibelor.gkzy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements OnResponseListener {
    public abstract int getLayoutResId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes from XML are not applied, and the view
        // is not attached here; the framework adds it to the container.
        return inflater.inflate(getLayoutResId(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the view exists, so subclasses can look up child views in it.
        initView(view);
    }

    /**
     * getActivity() is null while the fragment is detached, so these helpers work only while it is
     * attached.
     */
    public void openActivity(Class<?> cla) {
        getActivity().startActivity(new Intent(getActivity(), cla));
        getActivity().overridePendingTransition(R.anim.screen_right_in, R.anim.screen_left_out);
    }

    public void openActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cla);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.screen_right_in, R.anim.screen_left_out);
    }

    /**
     * Closes the whole host activity, not just this fragment, and plays the reverse slide.
     */
    public void finish() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.screen_left_in, R.anim.screen_right_out);
    }

    @Override
    public void onStart(int what) {
    }

    /**
     * Handled as in BaseActivity: a null response or body leaves the progress dialog open, a
     * {"reg":-1} body clears the user, and a body that is not JSON is only printed.
     */
    @Override
    public void onSucceed(int what, Response response) {
        if (response == null || response.get() == null) {
            Log.i("POSTServer", what + ">>>>onSucceed>>>>" + null);
            return;
        }
        ProgressDialogUtil.getInstance().dismiss();
        Log.e("POSTServer", what + ">>>>onSucceed>>>>" + response.get().toString());
        try {
            JSONObject jsonObject = new JSONObject(response.get().toString());
            // A "reg" of -1 means the login is no longer valid, so the stored user is cleared
            if (jsonObject.getInt("reg") == -1) {
                UserInfo.getInsance().setUserInfo(null);
                DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        ProgressDialogUtil.getInstance().dismiss();
        // The error dialog uses the host activity as its context and is closed 2000 ms later by
        // the posted Runnable.
        ProgressDialogUtil.getInstance().showtPD(getActivity(), "系统繁忙，请稍后再试。", SweetAlertDialog.ERROR_TYPE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.getInstance().dismiss();
            }
        }, 2000L);
        if (response != null && response.get() != null) {
            Log.i("POSTServer", what + ">>>>onFailed>>>>" + response.get().toString());
            return;
        }
        // A failure with no body for request STUDENT_INFO_WHAT clears the in-memory and stored user.
        if (what == UrlConfiger.STUDENT_INFO_WHAT) {
            UserInfo.getInsance().setUserInfo(null);
            DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "");
        }
        Log.i("POSTServer", what + ">>>>onFailed>>>>" + null);
    }

    @Override
    public void onFinish(int what) {
        Log.i("POSTServer", what + ">>>>onFinish");
    }

    /**
     * Uses the fragment's own startActivity; null or empty urls are ignored.
     */
    public void openBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
}
