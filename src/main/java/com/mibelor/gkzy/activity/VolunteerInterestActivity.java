/*
 * Lets the user pick four school preferences (region, school-or-major priority, school type and
 * major category) in dialogs, then saves them on the server and moves on to
 * VolunteerApplyActivity. Each picker puts the readable labels into a TextView's text and the
 * matching server codes into that view's hint. submit copies the four hints into the
 * InterestSchoolInfo taken from the intent and posts it through initData. The major-category
 * picker depends on the PROFTYPE reply requested in onCreate, because that reply fills both its
 * labels and its codes.
 */
package com.mibelor.gkzy.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.design.MaterialDialog;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.InterestSchoolInfo;
import com.mibelor.gkzy.model.MajorTypeInfo;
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
 * description:【学校定位】
 */
public class VolunteerInterestActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.interest_address_tv)
    TextView address;
    @ViewInject(R.id.interest_environment_tv)
    TextView environment;
    @ViewInject(R.id.interest_advanced_tv)
    TextView advanced;
    @ViewInject(R.id.interest_ability_tv)
    TextView ability;
    private OptionsPickerView pvOptions;
    /**
     * The order sets the codes. SingleChoicePickerView stores which+1, so 院校优先 becomes "1", 专业优先
     * "2" and 不确定 "3".
     */
    private String[] arr1 = {"院校优先", "专业优先", "不确定"};
    /**
     * One list is shared by the region, school-type and major pickers. onClick clears it and
     * refills it before each dialog opens.
     */
    private ArrayList<String> options1Items;
    private ArrayList<String> majorType;
    /**
     * Kept index-aligned with majorType, so a position in the major picker selects the profType at
     * the same index here.
     */
    private ArrayList<MajorTypeInfo> majorTypeInfos = new ArrayList<>();
    /**
     * Received from the launching intent and later forwarded to VolunteerApplyActivity. The
     * activity has to be started with a Serializable extra under the key
     * "VolunteerInterestActivity".
     */
    private InterestSchoolInfo info;

    public static final String TAG = "VolunteerInterestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        ViewUtils.inject(this);
        initView();
        initListener();
        // initView has already created majorType, so the reply's onSucceed has a list to append
        // to.
        getProType();
    }

    @Override
    public void initView() {
        title.setText("学校定位");
        info = (InterestSchoolInfo) getIntent().getExtras().getSerializable("VolunteerInterestActivity");
        options1Items = new ArrayList<>();
        majorType = new ArrayList<>();
        majorTypeInfos = new ArrayList<>();
    }

    private void initListener() {
        findViewById(R.id.interest_address_ll).setOnClickListener(this);
        findViewById(R.id.interest_environment_ll).setOnClickListener(this);
        findViewById(R.id.interest_advanced_ll).setOnClickListener(this);
        findViewById(R.id.interest_ability_ll).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String url = UrlConfiger.SAVEAUTOVOLUNTARYFOREVER;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // An empty environment hint is sent as "3", the same code the picker gives for 不确定. The
        // other three values are sent as they are, so after 不限 they are sent as "".
        request.add("yixiangYouxian", TextUtils.isEmpty(info.schoolEnvironment) ? "3" : info.schoolEnvironment);
        request.add("yixiangArea", info.schoolAddress);
        request.add("yixiangSchoolType", info.schoolAdvanced);
        request.add("yixiangZyml", info.employmentAability);
        // SAVEAUTOVOLUNTARYFOREVER_WHAT is the request code that onSucceed switches on for the save result.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.SAVEAUTOVOLUNTARYFOREVER_WHAT, request, this);
    }

    private void getProType() {
        String url = UrlConfiger.PROFTYPE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Until this PROFTYPE_WHAT response arrives, majorType is empty, so the ability picker opens with
        // no entries.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.PROFTYPE_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        try {
            switch (what) {
                case UrlConfiger.SAVEAUTOVOLUNTARYFOREVER_WHAT:
                    ClientRes client = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    if (client.reg == 1) {
                        Bundle bundle = new Bundle();
                        // info is tagged with this screen's name and passed on under the key
                        // "VolunteerApplyActivity". finish() then takes this screen off the back
                        // stack.
                        info.type = "VolunteerInterestActivity";
                        bundle.putSerializable("VolunteerApplyActivity", info);
                        openActivity(VolunteerApplyActivity.class, bundle);
                        finish();
                    } else {
                        ToastUtil.showToast(this, client.msg);
                    }
                    break;
                case UrlConfiger.PROFTYPE_WHAT:
                    // A TypeToken is used so Gson builds MajorTypeInfo objects for obj, not
                    // generic maps.
                    ClientRes clientRes = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<ArrayList<MajorTypeInfo>>>() {
                    }.getType());
                    if (clientRes.reg == 1) {
                        // The new items are appended to majorType without clearing it first. One
                        // PROFTYPE reply from onCreate therefore gives one copy of each name.
                        majorTypeInfos = (ArrayList) clientRes.obj;
                        for (int i = 0; i < majorTypeInfos.size(); i++) {
                            majorType.add(majorTypeInfos.get(i).profTypeName);
                        }
                    } else {
                        ToastUtil.showToast(this, clientRes.msg);
                    }
                    break;
            }
        } catch (Exception e) {
            // Parse errors are only printed. No toast is shown, and on a PROFTYPE failure the
            // major picker stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interest_environment_ll:
                // Single choice: the text gets the label and the hint gets its 1-based code.
                SingleChoicePickerView(Arrays.asList(arr1), environment);
                break;
            case R.id.interest_address_ll:
                options1Items.clear();
                options1Items.addAll(Arrays.asList(Configer.cityStr));
                // The first city entry is dropped, so picker position p stands for cityStr[p+1].
                // For that reason MultiChoicePickerView reads cityCode[position + 1]. For example,
                // the first listed city (position 0) stores cityCode[1].
                options1Items.remove(0);
                MultiChoicePickerView(options1Items, address, "city");
                break;
            case R.id.interest_advanced_ll:
                options1Items.clear();
                options1Items.addAll(Arrays.asList(Configer.UniversityType));
                // The first school type is dropped as well, so position 0 is stored as code "1",
                // which is the index of that type in UniversityType.
                options1Items.remove(0);
                MultiChoicePickerView(options1Items, advanced, "");
                break;
            case R.id.interest_ability_ll:
                options1Items.clear();
                // Nothing is removed here, so a position maps straight to majorTypeInfos.
                options1Items.addAll(majorType);
                MultiChoicePickerView(options1Items, ability, "major");
                break;
        }
    }

    /**
     * 多选列表
     *
     * @param items 数组
     */
    private void MultiChoicePickerView(final List<String> items, final TextView tv, final String type) {
        // selectedItem collects server codes as boxes are ticked and unticked. On confirm, the
        // codes are joined into the hint and the labels of checkItems into the text. 不限 instead
        // writes 不限 and clears the hint.
        hideSoftInputFromWindow(this);
        // These buffers are created once per dialog and are only appended to in the confirm
        // handler.
        final StringBuffer sb = new StringBuffer();
        final StringBuffer sbStr = new StringBuffer();
        final ArrayList<String> selectedItem = new ArrayList<>();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .setMultiChoiceItems(items, new MaterialDialog.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                        if (isChecked) {
                            if (TextUtils.equals(type, "city")) {
                                selectedItem.add(Configer.cityCode[position + 1]);
                            } else if (TextUtils.equals(type, "major")) {
                                // If the type list never loaded, ticks record no code.
                                if (!majorTypeInfos.isEmpty()) {
                                    selectedItem.add(majorTypeInfos.get(position).profType);
                                }
                            } else {
                                selectedItem.add((position + 1) + "");
                            }
                        } else {
                            if (TextUtils.equals(type, "city")) {
                                // ArrayList.remove(Object) removes the first equal entry, so
                                // unticking takes out the code that the earlier tick added.
                                selectedItem.remove(Configer.cityCode[position + 1]);
                            } else if (TextUtils.equals(type, "major")) {
                                if (!majorTypeInfos.isEmpty()) {
                                    selectedItem.remove(majorTypeInfos.get(position).profType);
                                }
                            } else {
                                selectedItem.remove((position + 1) + "");
                            }
                        }
                    }
                })
                .setHeight(SCREEN_W)
                .setMCResultButton(new MaterialDialog.OnMCResultListener() {
                    @Override
                    public boolean onClick(final DialogInterface dialog, final List<Integer> checkItems) {
                        // With nothing ticked, a 请选择 toast is shown and true is returned instead
                        // of writing anything.
                        if (checkItems.isEmpty()) {
                            ToastUtil.showToast(VolunteerInterestActivity.this, "请选择");
                            return true;
                        } else {
                            // The codes keep the order in which they were ticked, but the labels
                            // below follow checkItems. For selectedItem ["3","1"], sb becomes
                            // "3,1," and the hint becomes "3,1". setHint runs on every pass, and
                            // the last call, with the trailing comma removed, is the one that
                            // stays.
                            for (int i = 0; i < selectedItem.size(); i++) {
                                sb.append(selectedItem.get(i))
                                        .append(",");
                                tv.setHint(sb.substring(0, sb.length() - 1));
                            }

                            // checkItems holds positions into items, so the text lists labels such
                            // as "A,B" for positions [0,1].
                            for (int i = 0; i < checkItems.size(); i++) {
                                sbStr.append(items.get(checkItems.get(i)))
                                        .append(",");
                                tv.setText(sbStr.substring(0, sbStr.length() - 1));
                            }
                            return false;
                        }
                    }
                }).setNegativeButton("不限", new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        tv.setText("不限");
                        // The hint is cleared so that submit sends an empty code, meaning no
                        // restriction.
                        tv.setHint("");
                        return false;
                    }
                });
        builder.create().show();
    }

    /**
     * 单选列表
     *
     * @param items 数组
     */
    private void SingleChoicePickerView(final List<String> items, final TextView tv) {
        hideSoftInputFromWindow(this);
        // A final array lets the listeners write the chosen label [0] and its code [1].
        final String[] selected = {"", ""};
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .setSingleChoiceItems(items, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        selected[0] = items.get(which);
                        // The code is 1-based: which 0 gives "1".
                        selected[1] = (which + 1) + "";
                        // A tap only records the choice. The view is written when the confirm
                        // button is pressed.
                        return true;
                    }
                }).setPositiveButton("确定", new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        // If no item was tapped, the confirm button's which is used instead,
                        // clamped to 0, for both the label and the code.
                        if (TextUtils.isEmpty(selected[0])) {
                            tv.setText(items.get(which < 0 ? 0 : which));
                            tv.setHint(((which < 0 ? 0 : which) + 1) + "");
                        } else {
                            tv.setText(selected[0]);
                            tv.setHint(selected[1]);
                        }
                        return false;
                    }
                }).setNegativeButton("取消", null);
        builder.create().show();
    }

    @OnClick(R.id.back_btn)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.anv_tv)
    public void submit(View v) {
        // The hints, not the visible text, are what get sent, because the pickers store server
        // codes there.
        info.schoolAddress = address.getHint().toString();
        info.schoolEnvironment = environment.getHint().toString();
        info.schoolAdvanced = advanced.getHint().toString();
        info.employmentAability = ability.getHint().toString();
        initData();
    }
}
