/*
 * Drives the profile tab. On every resume it checks the stored userId. If one is present, it shows
 * the signed-in layout, sets the VIP label, icon and enabled state from the cached vip flag, and
 * requests student info. If not, it shows the login prompt and the default avatar. A successful
 * reply copies fields into the shared UserInfo, saves it as JSON under "userInfo" through
 * DBHelper, and then fills in the avatar, name, area, subject stream and exam countdown. Most menu
 * rows go through judgeLogin, which sends signed-out users to LoginActivity.
 */
package com.mibelor.gkzy.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.BaseFragment;
import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.AboutUsActivity;
import com.mibelor.gkzy.activity.ChangeInfoStudentActivity;
import com.mibelor.gkzy.activity.CollectActivity;
import com.mibelor.gkzy.activity.CouponActivity;
import com.mibelor.gkzy.activity.FeedbackActivity;
import com.mibelor.gkzy.activity.InvitationActivity;
import com.mibelor.gkzy.activity.LoginActivity;
import com.mibelor.gkzy.activity.SettingActivity;
import com.mibelor.gkzy.activity.VipActivity;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.StudentInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Calendar;

public class ProfileFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Cached object returned by newInstance; onDestroy resets it.
     */
    private static ProfileFragment instance;
    @ViewInject(R.id.fg3_collection)
    LinearLayout collection;
    @ViewInject(R.id.fg3_vip)
    LinearLayout vip;
    @ViewInject(R.id.fg3_setting)
    LinearLayout setting;
    @ViewInject(R.id.fg3_card)
    LinearLayout card;
    @ViewInject(R.id.fg3_feedback)
    LinearLayout feedback;
    @ViewInject(R.id.fg3_aboutus)
    LinearLayout aboutus;
    @ViewInject(R.id.fg3_invitation)
    LinearLayout invitation;
    @ViewInject(R.id.login_after)
    LinearLayout login_after;
    @ViewInject(R.id.fg3_name)
    TextView login;
    @ViewInject(R.id.fg3_phone)
    TextView phone;
    @ViewInject(R.id.fg3_avatar)
    SelectableRoundedImageView avatar;
    @ViewInject(R.id.fg3_province)
    TextView province;
    @ViewInject(R.id.fg3_time)
    TextView time;
    @ViewInject(R.id.fg3_vip_img)
    ImageView vip_img;
    @ViewInject(R.id.rl)
    RelativeLayout rl;
    @ViewInject(R.id.vip_tv)
    TextView vip_tv;

    @OnClick(R.id.fg3_name)
    public void login(View v){
        openActivity(LoginActivity.class);
    }

    /**
     * Opens the edit screen with the last loaded StudentInfo under the key
     * "ChangeInfoStudentActivity".
     */
    @OnClick(R.id.fg3_phone)
    public void fixInfo(View v){
        Bundle bundle=new Bundle();
        // info stays null until the first successful STUDENT_INFO_WHAT response has reached initInfo.
        bundle.putSerializable("ChangeInfoStudentActivity",info);
        openActivity(ChangeInfoStudentActivity.class,bundle);
    }

    /**
     * Last StudentInfo received from the server; it is set only in initInfo.
     */
    private StudentInfo info;
    /**
     * Both calendars are set to the current time each time initInfo runs, so the countdown counts
     * from that moment.
     */
    private Calendar calendar1 = Calendar.getInstance();
    private Calendar calendar2 = Calendar.getInstance();

    public static ProfileFragment newInstance() {
        if (instance == null) {
            instance = new ProfileFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_3;
    }

    @Override
    public void initView(View view) {
        ViewUtils.inject(this, view);
        // The cast requires rl's parent to be a LinearLayout. The header gets the full screen
        // width and half that as its height, so a SCREEN_W of 1080 gives 1080×540.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
        params.width = BaseActivity.SCREEN_W;
        params.height = params.width / 2;
        rl.setLayoutParams(params);
        initListener();
    }
    private void initInfo(StudentInfo info){
        this.info=info;
        // Shown in the phone view; when userName is empty, the mobile number is used instead.
        String name=info.user.userName;
        vip_img.setVisibility(View.VISIBLE);
        Glide.with(this).load(info.user.avatarUrl).asBitmap().error(R.mipmap.personal_center_default_avatar).into(avatar);
        phone.setText(TextUtils.isEmpty(name)?info.user.mobile:name);
        // A fenke value of 1 shows 文科, and any other value shows 理科.
        province.setText(info.user.areaCodeName+"   "+(info.fenke==1?"文科":"理科"));
        //设置时间
        calendar1.setTimeInMillis(System.currentTimeMillis());
        // calendar2 starts as a copy of the current time, so the date set below keeps the same
        // hour and minute.
        calendar2.setTimeInMillis(calendar1.getTimeInMillis());
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12. From July to December the target
        // is next year's June 7; for example, on October 3 it counts to the following June 7.
        if((calendar1.get(Calendar.MONTH)+1)>6){
            // The target is June 7. set() keeps calendar2's time of day, so
            // the difference is close to whole days.
            calendar2.set(calendar1.get(Calendar.YEAR)+1,Calendar.JUNE,7);
        }else{
            // From January to June the target is this year's June 7, so from June 8 to June 30 day
            // comes out negative.
            calendar2.set(calendar1.get(Calendar.YEAR),Calendar.JUNE,7);
        }
        long timeStart=calendar1.getTimeInMillis();
        long timeEnd=calendar2.getTimeInMillis();
        // Integer division truncates toward zero: 1.5 days gives 1, and −0.5 days gives 0.
        int day=(int)((timeEnd-timeStart)/(1000*60*60*24));

        // The year shown repeats the month test above, so it always matches calendar2's year. The
        // count sits inside a red font tag that Html.fromHtml renders.
        String replaceText=" 距离"+((calendar1.get(Calendar.MONTH)+1)>6?(calendar1.get(Calendar.YEAR)+1):calendar1.get(Calendar.YEAR))+"年高考还有"+"<font color=\"#FF0029\">"+day+"</font>"+"天 ";
        // Zero, which is June 7 itself, takes this branch.
        if(day>=0){
            time.setText(Html.fromHtml(replaceText));
            time.setTextColor(getResources().getColor(R.color.color_5f));
        }else{
            // Negative values only occur from June 8 (−1) to June 30 (−23). Days from −20 to −23
            // put the text back with the negative count, while −1 to −19 clear it.
            if(Math.abs(day)>=20){
                time.setText(Html.fromHtml(replaceText));
            }else{
                time.setText("");
                time.setTextColor(getResources().getColor(R.color.yellow_half));
            }
        }
    }

    private void initListener() {
        // Every row shares this fragment's onClick, which dispatches by view id.
        collection.setOnClickListener(this);
        vip.setOnClickListener(this);
        setting.setOnClickListener(this);
        card.setOnClickListener(this);
        feedback.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        invitation.setOnClickListener(this);
    }
    private void getInfo(){
        String url= UrlConfiger.STUDENT_INFO;
        Request<String> request= NoHttp.createStringRequest(url,RequestMethod.POST);
        // Needs a stored userId; onResume only calls getInfo when it is non-empty.
        request.add("userId", UserInfo.getInsance().userId);
        // Request code STUDENT_INFO_WHAT must match the case in onSucceed.
        HttpUtilManager.getInstance().doPostData(getActivity(),false,UrlConfiger.STUDENT_INFO_WHAT,request,this);
    }
    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what,response);
        switch (what){
            case UrlConfiger.STUDENT_INFO_WHAT:
                try {
                    // The TypeToken keeps the generic argument, so Gson builds obj as a
                    // StudentInfo rather than a generic map.
                    ClientRes res=GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<StudentInfo>>(){}.getType());
                    StudentInfo info=(StudentInfo)(res.obj);
                    if(res.success){
                        // 更新学生信息到本地
                        UserInfo.getInsance().vip=info.vip;
                        UserInfo.getInsance().score=info.score;
                        UserInfo.getInsance().fenke=info.fenke;
                        UserInfo.getInsance().ramnking=info.ramnking;
                        UserInfo.getInsance().areaCode=info.user.areaCode;
                        UserInfo.getInsance().areaCodeName=info.user.areaCodeName;
                        // The whole UserInfo object is serialized and saved under the key
                        // "userInfo" after its fields are updated.
                        String user=GsonHelp.toJson(UserInfo.getInsance());
                        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo",user);
                        // Runs last, after the local copy has been saved.
                        initInfo(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from login or from the edit screen switches the
        // layout and requests info again.
        if(!TextUtils.isEmpty(UserInfo.getInsance().userId)){
            login.setVisibility(View.GONE);
            vip_img.setVisibility(View.VISIBLE);
            login_after.setVisibility(View.VISIBLE);
            getInfo();
            // Uses the cached vip flag. The reply updates UserInfo.vip, but this label only
            // changes on the next resume.
            if(UserInfo.getInsance().vip==0){
                vip_tv.setText("开通/激活VIP");
                vip.setEnabled(true);
                vip_img.setImageResource(R.mipmap.vip_icon_1);
            }else{
                vip_tv.setText("您已是VIP用户");
                // Disabled for VIP users; onClick also checks vip==0 before opening the VIP
                // screen.
                vip.setEnabled(false);
                vip_img.setImageResource(R.mipmap.vip_icon_2);
            }
        }else{
            login.setVisibility(View.VISIBLE);
            login_after.setVisibility(View.GONE);
            avatar.setImageResource(R.mipmap.personal_center_default_avatar);
            vip_tv.setText("开通/激活VIP");
            vip.setEnabled(true);
            vip_img.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fg3_collection:
                judgeLogin(CollectActivity.class);
                break;
            case R.id.fg3_vip:
                if (UserInfo.getInsance().vip==0){
                    judgeLogin(VipActivity.class);
                }
                break;
            case R.id.fg3_setting:
                judgeLogin(SettingActivity.class);
                break;
            case R.id.fg3_card:
                judgeLogin(CouponActivity.class);
                break;
            case R.id.fg3_invitation:
                judgeLogin(InvitationActivity.class);
                break;
            case R.id.fg3_feedback:
                judgeLogin(FeedbackActivity.class);
                break;
            // About Us opens without a login check.
            case R.id.fg3_aboutus:
                openActivity(AboutUsActivity.class);
                break;
        }
    }
    /**
     * TextUtils.isEmpty treats both null and "" as signed out, in which case LoginActivity opens
     * instead of the requested screen.
     */
    private void judgeLogin(Class<?> aClass) {
        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            openActivity(LoginActivity.class);
        } else {
            openActivity(aClass);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache so the next newInstance builds a new fragment.
        instance = null;
    }
}
