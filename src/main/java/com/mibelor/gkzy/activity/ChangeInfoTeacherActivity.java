/*
 * Lets a teacher edit name, school, title or class, and ID card number, and optionally replace the
 * avatar, then posts it all in one request. Tapping the avatar image or its label opens a
 * one-column picker: index 0 starts the camera and any other index opens the gallery.
 * onActivityResult previews the chosen image in avatar and keeps it in file. The title-bar action
 * calls initData to send the form, and onSucceed shows the server message and closes the screen
 * when the update succeeds.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.SDCardStoragePath;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.FileUtils;
import com.mibelor.gkzy.utils.ToastUtil;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 老师基本信息修改
 */
public class ChangeInfoTeacherActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ChangeInfoTeacherActivity";
    @ViewInject(R.id.init_title_name)
    TextView title;
    /**
     * 账号
     */
    @ViewInject(R.id.changeinfo_name)
    EditText name;
    /**
     * 头像
     */
    @ViewInject(R.id.changeinfo_avatar_img)
    SelectableRoundedImageView avatar;
    /**
     * 修改头像的文本
     */
    @ViewInject(R.id.changeinfo_avatar_tv)
    TextView avatarTv;
    /**
     * 学校
     */
    @ViewInject(R.id.changeinfo_school)
    EditText school;
    /**
     * 职位和班级
     */
    @ViewInject(R.id.changeinfo_duty_name)
    EditText dutyName;
    /**
     * 身份证号
     */
    @ViewInject(R.id.changeinfo_idcard)
    EditText idcard;

    /**
     * 弹出框
     */
    private OptionsPickerView pvOptions;

    @OnClick(R.id.backLin)
    public void back(View v) {
        finish();
    }

    /**
     * 提交数据
     */
    @OnClick(R.id.title_operate_text)
    public void submit(View v) {
        // Sends the fields as typed; nothing here checks for empty input before posting.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info_teacher);
        ViewUtils.inject(this);
        initView();
        initListener();


    }

    @Override
    public void initView() {
        title.setText("信息修改");
    }

    private void initListener() {
        avatar.setOnClickListener(this);
        avatarTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // userId comes from the shared UserInfo singleton, not from this screen.
        Request<String> request = NoHttp.createStringRequest(UrlConfiger.CHANGETEACHER_INFO, RequestMethod.POST);
        request.add("userId", UserInfo.getInsance().userId);
        request.add("name", name.getText().toString());
        request.add("schoolName", school.getText().toString());
        request.add("title", dutyName.getText().toString());
        request.add("idCard", idcard.getText().toString());
        // The "file" field is always added; with no image chosen it gets a File built from an
        // empty path rather than null.
        request.add("file", file == null ? new File("") : file);
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.CHANGETEACHER_INFO_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        if (what == UrlConfiger.CHANGETEACHER_INFO_WHAT) {
            try {
                ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                // The message is shown whether or not the update succeeded; only success closes
                // the screen.
                ToastUtil.showToast(this, res.msg);
                if (res.success) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the soft keyboard first so the picker is not covered, then shows options1Items as a
     * single column.
     */
    private void OptionsPickerView(final List<String> options1Items, final String type, final TextView tv) {
        hideSoftInputFromWindow(this);
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (tv != null) {
                    // Writes the chosen option's text into tv when one is given; both current
                    // callers pass null, so only the photo branch acts.
                    tv.setText(options1Items.get(options1));
                }
                // Only the "photo" type routes the chosen index on to selectPhoto.
                if (type.equals("photo")) {
                    selectPhoto(options1);//选相片
                }
            }
        })
                .setLineSpacingMultiplier(1.5f)
                .setCancelColor(Color.parseColor("#EACC20"))
                .setSubmitColor(Color.parseColor("#EACC20"))
                .setTextColorCenter(Color.parseColor("#EACC20"))
                .build();

        pvOptions.setPicker(options1Items, null, null);
        pvOptions.show();
    }

    private void selectPhoto(int options1) {
        // Index 0 opens the camera; any other index opens the gallery's external images.
        if (options1 == 0) {//拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, TAKE_PHOTO);
        } else {//从相册选择
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_PHOTO);
        }
    }

    /**
     * 照相
     */
    private static final int TAKE_PHOTO = 0;

    /**
     * 相册
     */
    private static final int PICK_PHOTO = 1;

    private File file;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any earlier file and preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    if (data != null) {
                        // FileUtils builds the camera image's File from the returned intent and
                        // the app's default folder; it is used only if that file exists.
                        File rootfile = FileUtils.getAddressPic(data, SDCardStoragePath.DEFAULT_FOLDER_PATH);
                        if (rootfile.exists()) {
                            Glide.with(this).load(Uri.fromFile(rootfile)).into(avatar);
                            file = rootfile;
                        }
                    }
                    break;
                case PICK_PHOTO:
                    if (data != null) {
                        Glide.with(this).load(data.getData()).into(avatar);
                        // The gallery URI is shown directly, while the upload needs a real File
                        // path resolved through FileUtils.
                        file = new File(FileUtils.getRealPathFromURI(this, data.getData()));
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The avatar image and its label open the same photo picker.
        switch (v.getId()) {
            case R.id.changeinfo_avatar_tv:
                OptionsPickerView(Arrays.asList(Configer.photoType), "photo", null);
                break;
            case R.id.changeinfo_avatar_img:
                OptionsPickerView(Arrays.asList(Configer.photoType), "photo", null);
                break;
        }
    }
}
