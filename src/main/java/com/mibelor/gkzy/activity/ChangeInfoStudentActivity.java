/*
 * Lets a student edit name, avatar, exam province, subject track, score and rank, and posts the
 * form to the server. initView fills the form from the StudentInfo in the intent. Taps on the
 * avatar, province or track open a single-level picker, whose choice sets a label and keeps the
 * matching code in provinceCode or fenke. A camera or gallery result stores the picked image in
 * file. submit sends these values through initData, and onSucceed copies the returned student into
 * the shared UserInfo, saves it to the local database and closes the screen.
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
import com.google.gson.reflect.TypeToken;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.SDCardStoragePath;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.StudentInfo;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学生基本信息修改
 */
public class ChangeInfoStudentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key of the StudentInfo shown for editing.
     */
    public static final String TAG = "ChangeInfoStudentActivity";
    @ViewInject(R.id.init_title_name)
    TextView title;
    /**
     * 姓名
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
     * 高考省份
     */
    @ViewInject(R.id.changeinfo_province)
    TextView province;
    /**
     * 文理科
     */
    @ViewInject(R.id.changeinfo_subject)
    TextView subject;
    /**
     * 高考分数
     */
    @ViewInject(R.id.changeinfo_score)
    EditText score;
    /**
     * 高考排名
     */
    @ViewInject(R.id.changeinfo_ranking)
    EditText ranking;

    /**
     * 省份编码和文理科编码
     */
    private String provinceCode, fenke;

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
        // The fields are read at tap time, so picker choices made since initView are included.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info_student);
        // Injection must run before initView and initListener, which use the annotated fields.
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("信息修改");
        StudentInfo info = null;
        try {
            // TAG is the extra key; an intent without extras throws here and is caught, leaving
            // info null.
            info = (StudentInfo) getIntent().getExtras().getSerializable(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller passes null until it has loaded the student: the form then starts empty.
        if (info != null) {
            name.setText(info.user.userName);
            Glide.with(this).load(info.user.avatarUrl).error(R.mipmap.personal_center_default_avatar).into(avatar);
            province.setText(info.user.areaCodeName);
            provinceCode = info.user.areaCode;
            // A fenke of 1 picks index 0 of Configer.subject and subjectCode, and any other value
            // picks index 1, so label and code stay paired.
            subject.setText(info.fenke == 1 ? Configer.subject[0] : Configer.subject[1]);
            fenke = info.fenke == 1 ? Configer.subjectCode[0] : Configer.subjectCode[1];
            // Prefixing an empty string turns the numbers into text for setText.
            score.setText("" + info.score);
            ranking.setText("" + info.ramnking);
        }
    }

    /**
     * All four views share this activity's onClick, which tells them apart by id.
     */
    private void initListener() {
        avatar.setOnClickListener(this);
        avatarTv.setOnClickListener(this);
        province.setOnClickListener(this);
        subject.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // provinceCode and fenke are sent as held; they stay null if neither initView nor a picker
        // set them.
        Request<String> request = NoHttp.createStringRequest(UrlConfiger.CHANGESTUDENT_INFO, RequestMethod.POST);
        request.add("userId", UserInfo.getInsance().userId);
        request.add("name", name.getText().toString());
        request.add("province", provinceCode);
        request.add("fenke", fenke);
        request.add("score", score.getText().toString());
        request.add("ramnking", ranking.getText().toString());
        // file holds the last picked image; without one, a File built from an empty path is sent
        // in its place.
        request.add("file", file == null ? new File("") : file);
        // this is passed as the callback, and onSucceed handles the reply by the
        // CHANGESTUDENT_INFO_WHAT code.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.CHANGESTUDENT_INFO_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        if (what == UrlConfiger.CHANGESTUDENT_INFO_WHAT) {
            try {
                // A parse failure or missing field is caught below, so the screen stays open and
                // the stored user is left as it was.
                ClientRes<StudentInfo> res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<StudentInfo>>() {
                }.getType());
                // The server's message is shown whether or not the change succeeded.
                ToastUtil.showToast(this, res.msg);
                if (res.success) {
                    // 更新本地用户信息
                    UserInfo user = UserInfo.getInsance();
                    // Only these fields of the shared user are replaced from the reply; the rest
                    // keep their values.
                    user.userName = res.obj.user.userName;
                    user.avatarUrl = res.obj.user.avatarUrl;
                    user.areaCode = res.obj.user.areaCode;
                    user.areaCodeName = res.obj.user.areaCodeName;
                    user.fenke = res.obj.fenke;
                    user.score = res.obj.score;
                    user.ramnking = res.obj.ramnking;
                    // The whole user is stored as JSON under the key userInfo before the screen
                    // closes.
                    DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", GsonHelp.toJson(user));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-level picker: "photo" routes the index to selectPhoto, "province" and "subject" set
     * the label in tv and keep the code.
     */
    private void OptionsPickerView(final List<String> options1Items, final String type, final TextView tv) {
        hideSoftInputFromWindow(this);
        // Each call builds a new picker and replaces pvOptions.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // tv is null for the photo picker, whose choice changes no label.
                if (tv != null) {
                    tv.setText(options1Items.get(options1));
                }
                // type selects the action: photo opens an image source, province maps the index to
                // a code, and anything else is taken as the track.
                if (type.equals("photo")) {
                    selectPhoto(options1);//选相片
                } else if (type.equals("province")) {
                    // Picker index 0 shows cityStr[1], so it maps to cityCode[1].
                    provinceCode = Configer.cityCode[options1 + 1];//因为去掉了第一项，所以需要加1
                } else {
                    fenke = Configer.subjectCode[options1];
                }
            }
        })
                .setLineSpacingMultiplier(1.5f)
                .setCancelColor(Color.parseColor("#EACC20"))
                .setSubmitColor(Color.parseColor("#EACC20"))
                .setTextColorCenter(Color.parseColor("#EACC20"))
                .build();
        // Only the first column is filled, so the picker has a single level.
        pvOptions.setPicker(options1Items, null, null);
        pvOptions.show();
    }

    /**
     * Index 0 opens the camera and any other index the gallery.
     */
    private void selectPhoto(int options1) {
        if (options1 == 0) {//拍照
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        } else {//从相册选择
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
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

    /**
     * Last image chosen by camera or gallery, sent as the new avatar.
     */
    private File file;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the avatar and file unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == TAKE_PHOTO) {
                File rootfile = FileUtils.getAddressPic(data, SDCardStoragePath.DEFAULT_FOLDER_PATH);
                // The camera image is used only when FileUtils returns a file that exists on disk.
                if (rootfile.exists()) {
                    Glide.with(this).load(Uri.fromFile(rootfile)).into(avatar);
                    file = rootfile;
                }
            } else if (requestCode == PICK_PHOTO) {
                Glide.with(this).load(data.getData()).into(avatar);
                // The gallery image is shown from its content URI, while the upload uses the path
                // resolved from that URI.
                file = new File(FileUtils.getRealPathFromURI(this, data.getData()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeinfo_avatar_tv:
            case R.id.changeinfo_avatar_img:
                OptionsPickerView(Arrays.asList(Configer.photoType), "photo", null);
                break;
            case R.id.changeinfo_province:
                // The first cityStr entry is removed from a copy, which puts each picker index one
                // below its cityCode index.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(Configer.cityStr));
                list.remove(0);
                OptionsPickerView(list, "province", province);
                break;
            case R.id.changeinfo_subject:
                OptionsPickerView(Arrays.asList(Configer.subject), "subject", subject);
                break;
        }
    }
}
