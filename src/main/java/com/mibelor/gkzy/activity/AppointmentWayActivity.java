/*
 * Collects how and when a student wants a consultation, saves it, then books with the teacher
 * chosen on an earlier screen. onCreate sets today's date on both date fields and default labels,
 * then requests the user's saved answers, which initInfo writes over the defaults. Submitting
 * chains two posts: postData saves the form, and its successful reply in onSucceed calls
 * appointment(). A successful booking reply shows a dialog whose confirm button calls
 * SysApplication's exit. Every field is sent as its visible text, the picker fields included.
 */
package com.mibelor.gkzy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.AppointmentWayInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.DateUtils;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.mibelor.gkzy.utils.SysApplication;
import com.mibelor.gkzy.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description:询问方式
 */
public class AppointmentWayActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.appointment_tab1)
    TextView tab1;
    @ViewInject(R.id.appointment_tab2)
    TextView tab2;
    @ViewInject(R.id.appointment_tab3)
    EditText tab3;
    @ViewInject(R.id.appointment_tab4)
    TextView tab4;
    @ViewInject(R.id.appointment_tab5)
    TextView tab5;
    @ViewInject(R.id.appointment_tab6)
    EditText tab6;
    @ViewInject(R.id.appointment_tab7)
    EditText tab7;
    @ViewInject(R.id.appointment_tab8)
    EditText tab8;
    @ViewInject(R.id.appointment_tab9)
    EditText tab9;

    /**
     * Replaced by a new picker each time tab4 or tab5 is tapped.
     */
    private OptionsPickerView pvOptions;

    /**
     * Picker labels. The chosen label itself is what postData submits as zixunType or shenxuegh.
     */
    private String[] arrTab4 = {"电话咨询", "见面咨询", "QQ或微信", "其他方式"};
    private String[] arrTab5 = {"国内读研", "出国留学", "大学期间国外交换", "暂无", "其他"};

    @OnClick(R.id.init_back)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(View v) {
        postData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_way);
        ViewUtils.inject(this);
        initView();
        initListener();
        initData();

    }

    @Override
    public void initView() {
        title.setText("咨询方式");
        // Both date fields start at today in yyyy-MM-dd form, the same pattern timePicker writes.
        tab1.setText(DateUtils.longToDateStr(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"));
        tab2.setText(DateUtils.longToDateStr(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"));
        tab4.setText("电话咨询");
        tab5.setText("暂无");
    }

    private void initListener() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // With no signed-in user the defaults from initView stay and nothing is requested.
        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            return;
        } else {
            String url = UrlConfiger.APPOINTMENTSEARCHWAYTINFO;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("userId", UserInfo.getInsance().userId);
            // APPOINTMENTSEARCHWAYTINFO_WHAT routes the reply to initInfo, which overwrites these defaults with the saved
            // values.
            HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.APPOINTMENTSEARCHWAYTINFO_WHAT, request, this);

        }
    }


    /**
     * Sends the nine fields exactly as shown. Dates stay in yyyy-MM-dd form and empty fields go as
     * empty strings.
     */
    private void postData() {
        String starTime = tab1.getText().toString();
        String endTime = tab2.getText().toString();
        String time = tab3.getText().toString();
        String way = tab4.getText().toString();
        String xguihua = tab5.getText().toString();
        String zguihua = tab6.getText().toString();
        String address = tab7.getText().toString();
        String qq = tab8.getText().toString();
        String weixin = tab9.getText().toString();

        String url = UrlConfiger.APPOINTMENTSAVEWAYTINFO;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("zixunrqBegin", starTime);
        request.add("zixunrqEnd", endTime);
        request.add("zixunTimes", time);
        request.add("zixunType", way);
        request.add("qq", qq);
        request.add("weixin", weixin);
        request.add("zhiyegh", zguihua);
        request.add("zhiyequyu", address);
        request.add("shenxuegh", xguihua);
        // APPOINTMENTSAVEWAYTINFO_WHAT is answered in onSucceed by sending the appointment request.
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.APPOINTMENTSAVEWAYTINFO_WHAT, request, this);
    }

    /**
     * Books the consultation with the teacherId held in ProfessorAppointmentActivity's static
     * field, so that screen must have set it before this one is reached. The notes are sent empty.
     */
    private void appointment() {
        String url = UrlConfiger.APPOINTMENT;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("teacherId", ProfessorAppointmentActivity.teacherId);
        request.add("notes","");
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.APPOINTMENT_WHAT, request, this);

    }

    /**
     * Date picker that always opens on today, not on the date already in tv, and writes the chosen
     * date back as yyyy-MM-dd.
     */
    private void timePicker(final TextView tv) {
        TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv.setText(DateUtils.longToDateStr(date.getTime(), "yyyy-MM-dd"));

            }
        }).setDate(Calendar.getInstance()).setLabel("年", "月", "日", null, null, null)
                .setCancelColor(Color.parseColor("#EACC20"))
                .setSubmitColor(Color.parseColor("#EACC20"))
                .setTextColorCenter(Color.parseColor("#EACC20"))
                .setLineSpacingMultiplier(1.5f);
        TimePickerView pvTime = builder.build();
        pvTime.show();

    }

    /**
     * Shows a one-column options picker over options1Items and writes the chosen label into tv.
     * Only options1 is read, because the second and third columns are set to null.
     */
    private void OptionsPickerView(final List<String> options1Items, String type, final TextView tv) {
        hideSoftInputFromWindow(this);
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv.setText(options1Items.get(options1));
            }
        }).setLineSpacingMultiplier(1.5f)
                .setCancelColor(Color.parseColor("#EACC20"))
                .setSubmitColor(Color.parseColor("#EACC20"))
                .setTextColorCenter(Color.parseColor("#EACC20"))
                .build();
        pvOptions.setPicker(options1Items, null, null);
        pvOptions.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_tab1:
                timePicker(tab1);
                break;
            case R.id.appointment_tab2:
                timePicker(tab2);
                break;
            case R.id.appointment_tab4:
                OptionsPickerView(Arrays.asList(arrTab4), "tab4", tab4);
                break;
            case R.id.appointment_tab5:
                OptionsPickerView(Arrays.asList(arrTab5), "tab5", tab5);
                break;
            default:
                break;
        }

    }


    @Override
    public void onSucceed(int what, Response response) {
        // The base handler runs first, and then the request id selects the step. Parse failures
        // are printed and swallowed, so that step simply stops.
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.APPOINTMENTSEARCHWAYTINFO_WHAT:
                try {
                    ClientRes<AppointmentWayInfo> res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<AppointmentWayInfo>>() {
                    }.getType());
                    if (res.success) {
                        initInfo(res.obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case UrlConfiger.APPOINTMENTSAVEWAYTINFO_WHAT:
                try {
                    ClientRes res2 = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // A success flag or reg equal to 0 counts as saved and moves on to booking.
                    // Otherwise the server's msg is shown as a toast and nothing is booked.
                    if (res2.success || res2.reg == 0) {
                        appointment();
                    } else {
                        ToastUtil.showToast(this, res2.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case UrlConfiger.APPOINTMENT_WHAT:
                try {
                    ClientRes<AppointmentWayInfo> res3 = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<AppointmentWayInfo>>() {
                    }.getType());
                    // The same test gates the booking reply. On success the server message appears
                    // in a success dialog; on failure nothing is shown.
                    if (res3.success || res3.reg == 0) {
                        ProgressDialogUtil.getInstance().showtPD(this, res3.msg, SweetAlertDialog.SUCCESS_TYPE);
                        // The listener is attached to the dialog that showtPD has just created, so
                        // these two calls must stay in this order.
                        ProgressDialogUtil.getInstance().getDialog().setConfirmClickListener( new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                SysApplication.getInstance().exit();

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Overwrites every field with the saved values, dates and picker labels included, replacing
     * the defaults set in initView.
     */
    private void initInfo(AppointmentWayInfo info) {
        tab1.setText(info.zixunrqBegin);
        tab2.setText(info.zixunrqEnd);
        tab3.setText(info.zixunTimes);
        // Moves the cursor after the loaded text so typing continues at the end.
        tab3.setSelection(tab3.getText().length());
        tab4.setText(info.zixunType);
        tab5.setText(info.shenxuegh);
        tab6.setText(info.zhiyegh);
        tab7.setText(info.zhiyequyu);
        tab8.setText(info.qq);
        tab9.setText(info.weixin);
    }
}
