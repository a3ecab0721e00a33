/*
 * Collects a student's application preferences on one form, loads any saved ones for the signed-in
 * user, and posts them back before moving on to AppointmentWayActivity. Each picker field keeps
 * two values: the visible label in its text and the server code in its hint. The pickers and
 * initInfo write both values, and judgeInput reads the hints. onCreate injects the views, sets
 * defaults and attaches listeners before it requests saved data, so the reply finds the views
 * ready. Network replies come back through onSucceed, which routes each one by the request id
 * passed to doPostData.
 */
package com.mibelor.gkzy.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.design.MaterialDialog;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.IntentionInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:意向志向
 */
public class AppointmentWantActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.appointment_tab1)
    TextView tab1;
    @ViewInject(R.id.appointment_tab2)
    TextView tab2;
    @ViewInject(R.id.appointment_tab3)
    TextView tab3;
    @ViewInject(R.id.appointment_tab4)
    TextView tab4;
    @ViewInject(R.id.appointment_tab5)
    EditText tab5;
    @ViewInject(R.id.appointment_tab6)
    TextView tab6;
    @ViewInject(R.id.appointment_tab7)
    EditText tab7;
    @ViewInject(R.id.appointment_tab8)
    EditText tab8;
    @ViewInject(R.id.appointment_tab9)
    TextView tab9;

    /**
     * Labels for the tab1 single-choice picker. A label's position plus one is its code, so 院校优先
     * is 1, 专业优先 is 2 and 不确定 is 3, the same values initInfo decodes.
     */
    private String[] tab1Str = {"院校优先", "专业优先", "不确定"};
    /**
     * Labels for tab9, coded the same way: 男多 is 1, 女多 is 2 and 不限 is 3.
     */
    private String[] tab9Str = {"男多", "女多", "不限"};


    @OnClick(R.id.init_back)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(View v) {
        judgeInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_want);
        // Injection has to run before initView, since every @ViewInject field is still null until
        // then.
        ViewUtils.inject(this);
        initView();
        initListener();
        initData();

    }

    @Override
    public void initView() {
        title.setText("志愿意向");
        // tab1 shows 不限 but its hint, the code that gets submitted, is 3, the code initInfo maps
        // to 不确定. The multi-choice fields start with an empty code, which is also what their 不限
        // button stores.
        tab1.setText("不限");
        tab1.setHint("3");
        tab2.setText("不限");
        tab2.setHint("");
        tab4.setText("不限");
        tab4.setHint("");
        tab6.setText("不限");
        tab6.setHint("");
        tab9.setText("不限");
        tab9.setHint("");
    }

    private void initListener() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab6.setOnClickListener(this);
        tab9.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With no signed-in user the form keeps its defaults and no request is made.
        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            return;
        } else {
            String url = UrlConfiger.APPOINTMENTWANTINFO;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("userId", UserInfo.getInsance().userId);
            // APPOINTMENTWANTINFO_WHAT is the request id that onSucceed uses to route this response to initInfo.
            HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.APPOINTMENTWANTINFO_WHAT, request, this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_tab1:
                SingleChoicePickerView(Arrays.asList(tab1Str), tab1);
                break;
            case R.id.appointment_tab2:
                // The config array is copied into a fresh list and its first entry is dropped, so
                // dialog position which corresponds to array index which + 1.
                // MultiChoicePickerView relies on that offset when it looks up codes.
                ArrayList<String> cityList = new ArrayList<>();
                cityList.addAll(Arrays.asList(Configer.cityStr));
                cityList.remove(0);
                MultiChoicePickerView(cityList, "tab2", tab2);
                break;
            // tab3 reuses the city list and the tab2 code lookup, but only its text is submitted.
            case R.id.appointment_tab3:
                cityList = new ArrayList<>();
                cityList.addAll(Arrays.asList(Configer.cityStr));
                cityList.remove(0);
                MultiChoicePickerView(cityList, "tab2", tab3);
                break;
            case R.id.appointment_tab4:
                ArrayList<String> schoolTypeList = new ArrayList<>();
                schoolTypeList.addAll(Arrays.asList(Configer.UniversityType));
                schoolTypeList.remove(0);
                MultiChoicePickerView(schoolTypeList, "tab4", tab4);
                break;
            case R.id.appointment_tab6:
                ArrayList<String> majorList = new ArrayList<>();
                majorList.addAll(Arrays.asList(Configer.majorStr));
                majorList.remove(0);
                MultiChoicePickerView(majorList, "tab6", tab6);
                break;
            case R.id.appointment_tab9:
                SingleChoicePickerView(Arrays.asList(tab9Str), tab9);
                break;
            default:
                break;
        }

    }

    private void judgeInput() {
        String yixiangYouxian = tab1.getText().toString();
        String yixiangArea = tab2.getText().toString();
        String yixiangAreaNot = tab3.getText().toString();
        String yixiangSchoolType = tab4.getText().toString();
        String yixiangSchool = tab5.getText().toString();
        String yixiangZyml = tab6.getText().toString();
        String yixiangZy = tab7.getText().toString();
        String yixiangZyNot = tab8.getText().toString();
        String yixiangSex = tab9.getText().toString();

        // Picker fields submit their codes, which are kept in the hints; the excluded areas go by
        // name, as initInfo shows yixiangAreaNot as the field's text
        String url = UrlConfiger.APPOINTMENTSAVEWANTINFO;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("yixiangYouxian", tab1.getHint().toString());
        request.add("yixiangArea", tab2.getHint().toString());
        request.add("yixiangAreaNot", yixiangAreaNot);
        request.add("yixiangSchoolType", tab4.getHint().toString());
        request.add("yixiangSchool", yixiangSchool);
        request.add("yixiangZyml", tab6.getHint().toString());
        request.add("yixiangZy", yixiangZy);
        request.add("yixiangZyNot", yixiangZyNot);
        request.add("yixiangSex", tab9.getHint().toString());
        request.add("yixiangJyjzl", "");
        // APPOINTMENTSAVEWANTINFO_WHAT routes the reply to the branch that opens AppointmentWayActivity.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.APPOINTMENTSAVEWANTINFO_WHAT, request, this);
    }


    @Override
    public void onSucceed(int what, Response response) {
        // The base handler runs first for every reply, and then the request id decides how the
        // body is parsed. A parse failure is printed and swallowed, which leaves the form
        // unchanged.
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.APPOINTMENTWANTINFO_WHAT:
                try {
                    ClientRes<IntentionInfo> res2 = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<IntentionInfo>>() {
                    }.getType());
                    if (res2.success) {
                        initInfo(res2.obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case UrlConfiger.APPOINTMENTSAVEWANTINFO_WHAT:
                try {
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // A success flag or reg equal to 1 counts as saved and leads to the next
                    // screen. Any other reply leaves the user on this form with no message.
                    if (res.success || res.reg == 1) {
                        openActivity(AppointmentWayActivity.class);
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
     * Fills the form from saved data. Picker fields get a label and its code, and fall back to 不限
     * with an empty code when the name or code is empty. A yixiangYouxian or yixiangSex outside 1
     * to 3 leaves that field as it was, and a null info changes nothing.
     */
    private void initInfo(IntentionInfo info) {
        if (info != null) {
            if (info.yixiangYouxian == 1) {
                tab1.setText("院校优先");
                tab1.setHint("1");
            } else if (info.yixiangYouxian == 2) {
                tab1.setText("专业优先");
                tab1.setHint("2");
            } else if (info.yixiangYouxian == 3) {
                tab1.setText("不确定");
                tab1.setHint("3");
            }

            tab2.setText(TextUtils.isEmpty(info.yixiangAreaName) ? "不限" : info.yixiangAreaName);
            tab2.setHint(TextUtils.isEmpty(info.yixiangArea) ? "" : info.yixiangArea);
            tab3.setText(info.yixiangAreaNot);
            tab4.setText(TextUtils.isEmpty(info.yixiangSchoolTypeName) ? "不限" : info.yixiangSchoolTypeName);
            tab4.setHint(TextUtils.isEmpty(info.yixiangSchoolType) ? "" : info.yixiangSchoolType);
            tab5.setText(info.yixiangSchool);
            // Moves the cursor after the loaded text rather than leaving it at the start.
            tab5.setSelection(tab5.getText().length());
            tab6.setText(TextUtils.isEmpty(info.yixiangZymlName) ? "不限" : info.yixiangZymlName);
            tab6.setHint(TextUtils.isEmpty(info.yixiangZyml) ? "" : info.yixiangZyml);
            tab7.setText(info.yixiangZy);
            tab8.setText(info.yixiangZyNot);
            if (info.yixiangSex == 1) {
                tab9.setText("男多");
                tab9.setHint("1");
            } else if (info.yixiangSex == 2) {
                tab9.setText("女多");
                tab9.setHint("2");
            } else if (info.yixiangSex == 3) {
                tab9.setText("不限");
                tab9.setHint("3");
            }
        }
    }

    /**
     * Shows a multi-choice dialog and, on confirm, writes comma-joined labels to tv's text and
     * comma-joined codes to its hint. type picks where codes come from: "tab2" takes cityCode,
     * "tab6" takes majorCode, and any other value uses the 1-based position itself.
     */
    private void MultiChoicePickerView(final List<String> items, final String type, final TextView tv) {
        hideSoftInputFromWindow(this);
        final StringBuffer sb = new StringBuffer();
        final StringBuffer sbStr = new StringBuffer();
        // Codes are added and removed as boxes are ticked. For example, ticking positions 0 and 2
        // under tab4 collects the codes "1" and "3".
        final ArrayList<String> selectedItem = new ArrayList<>();
        new MaterialDialog.Builder(this).setMultiChoiceItems(items, new MaterialDialog.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (TextUtils.equals(type, "tab2")) {
                    if (isChecked) {
                        // which + 1 skips the entry that onClick removed from the list, so
                        // position 0 reads cityCode[1].
                        selectedItem.add(Configer.cityCode[which + 1]);
                    } else {
                        selectedItem.remove(Configer.cityCode[which + 1]);
                    }
                } else if (TextUtils.equals(type, "tab6")) {
                    if (isChecked) {
                        selectedItem.add(Configer.majorCode[which + 1]);
                    } else {
                        selectedItem.remove((which + 1) + "");
                    }
                } else {
                    if (isChecked) {
                        selectedItem.add((which + 1) + "");
                    } else {
                        selectedItem.remove((which + 1) + "");
                    }
                }

            }
        }).setHeight(SCREEN_W).setMCResultButton(new MaterialDialog.OnMCResultListener() {
            @Override
            public boolean onClick(DialogInterface dialog, List<Integer> checkItems) {
                // With nothing ticked it shows a toast and returns true without touching tv.
                if (checkItems.isEmpty()) {
                    ToastUtil.showToast(AppointmentWantActivity.this, "请选择");
                    return true;
                } else {
                    // Each pass appends a code and a comma, then sets the hint to the buffer minus
                    // its last comma. After the loop the hint holds every code, for example "3,7"
                    // for codes 3 and 7. The labels are built the same way from checkItems into
                    // the text.
                    for (int i = 0; i < selectedItem.size(); i++) {
                        sb.append(selectedItem.get(i));
                        sb.append(",");
                        tv.setHint(sb.substring(0, sb.length() - 1));
                    }

                    for (int i = 0; i < checkItems.size(); i++) {
                        sbStr.append(items.get(checkItems.get(i)));
                        sbStr.append(",");
                        tv.setText(sbStr.substring(0, sbStr.length() - 1));
                    }

                    return false;
                }
            }
        }).setNegativeButton("不限", new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // 不限 clears the choice, and judgeInput then sends the empty hint as an empty code.
                tv.setText("不限");
                tv.setHint("");
                return false;
            }
        }).create().show();
    }

    /**
     * Single-choice dialog whose confirm button writes the chosen label to tv and its 1-based
     * position, as the code, to the hint.
     */
    private void SingleChoicePickerView(final List<String> items, final TextView tv) {
        hideSoftInputFromWindow(this);
        // Holds the label and code between the item tap and the confirm button; an empty label
        // means no item was tapped. For example, tapping 女多 in tab9Str stores "女多" and "2".
        final String[] selected = {"", ""};
        new MaterialDialog.Builder(this).setSingleChoiceItems(items, new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                selected[0] = items.get(which);
                selected[1] = String.valueOf(which + 1);
                return true;
            }
        }).setPositiveButton("确定", new MaterialDialog.OnClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // Confirming without tapping an item falls back to the dialog's which, clamped to
                // the first item for the label and its code.
                if (TextUtils.isEmpty(selected[0])) {
                    tv.setText(items.get((which < 0 ? 0 : which)));
                    tv.setHint(((which < 0 ? 0 : which) + 1) + "");
                } else {
                    tv.setText(selected[0]);
                    tv.setHint(selected[1]);
                }
                return false;
            }
        }).setNegativeButton("取消", null).create().show();
    }
}
