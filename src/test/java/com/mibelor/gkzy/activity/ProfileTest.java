/*
 * Robolectric tests of the student and teacher profile editors, run against the stub server. Each
 * test logs in, sets an avatar through the picker dialog's gallery or camera choice and feeds back
 * a fake result. It then fills the form, saves, and checks the server's stored fields and the
 * cached UserInfo.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.model.StudentInfo;
import com.mibelor.gkzy.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.StubServer;

public class ProfileTest extends AccountsTest {

    @Test
    public void aStudentEditsTheProfileWithAPickedAvatar() throws Exception {
        Map<String, Object> u = newStudent("abc123");
        String id = (String) u.get("userId");
        login((String) u.get("mobile"), "abc123");
        // The server's student record is sent through GSON into a StudentInfo, the same form the
        // screen receives as its extra.
        StudentInfo info = GsonHelp.getJsonData(StubServer.GSON.toJson(server.studentInfo(id)), StudentInfo.class);
        Intent intent = new Intent().putExtra("ChangeInfoStudentActivity", info);
        ChangeInfoStudentActivity a = Robolectric.buildActivity(ChangeInfoStudentActivity.class, intent).setup().get();
        assertEquals("张三 四川 理科 500", text(a, R.id.changeinfo_name) + " " + text(a, R.id.changeinfo_province) + " "
                + text(a, R.id.changeinfo_subject) + " " + text(a, R.id.changeinfo_score));

        click(a, R.id.changeinfo_avatar_tv);
        // pick() chooses the named option in the dialog that is showing.
        pick("从相册选择");
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = File.createTempFile("avatar", ".jpg");
        // A three-byte file stands in as the picked photo.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(a, R.id.changeinfo_name, "张小三");
        click(a, R.id.changeinfo_province);
        pick("湖北");
        click(a, R.id.changeinfo_subject);
        pick("文科");
        type(a, R.id.changeinfo_score, "612");
        type(a, R.id.changeinfo_ranking, "2800");
        click(a, R.id.title_operate_text);
        waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        Map<String, Object> s = server.studentInfo(id);
        // Expected values: area code 42 after picking 湖北, fenke 1 after picking 文科, plus the typed
        // score and ranking.
        assertEquals("42 1 612 2800", u.get("areaCode") + " " + s.get("fenke") + " " + s.get("score") + " " + s.get("ramnking"));
        // The cached log-in user is updated with the new name and province as well.
        assertEquals("张小三 湖北", UserInfo.getInsance().userName + " " + UserInfo.getInsance().areaCodeName);
        // After saving, the user's avatarUrl points at an uploaded avatar path.
        assertTrue(((String) u.get("avatarUrl")).contains("/avatar/"));
    }

    @Test
    public void aTeacherEditsTheProfileWithACameraAvatarAndABadIdCardIsRefused() throws Exception {
        // The user is added through addUser with a null second argument.
        Map<String, Object> u = server.addUser(StubServer.map("userName", "周老师", "mobile", newMobile(), "loginPwd", "t12345"), null);
        login((String) u.get("mobile"), "t12345");
        ChangeInfoTeacherActivity a = Robolectric.buildActivity(ChangeInfoTeacherActivity.class).setup().get();
        click(a, R.id.changeinfo_avatar_img);
        pick("拍照");
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        type(a, R.id.changeinfo_name, "周明");
        type(a, R.id.changeinfo_school, "成都七中");
        type(a, R.id.changeinfo_duty_name, "高三(2)班班主任");
        type(a, R.id.changeinfo_idcard, "12345");
        click(a, R.id.title_operate_text);
        // A five-digit ID card is refused with a toast, and the screen stays open.
        waitFor(() -> "身份证号格式不正确".equals(toast()));
        assertFalse(a.isFinishing());
        // An 18-character ID card passes, and the save goes through.
        type(a, R.id.changeinfo_idcard, "510102198001011234");
        click(a, R.id.title_operate_text);
        waitFor(a::isFinishing);
        Map<String, Object> t = server.find("teachers", "userId", u.get("userId"));
        // Name and ID card are stored on the user, while school and title are stored on its
        // "teachers" row.
        assertEquals("周明 510102198001011234 成都七中 高三(2)班班主任",
                u.get("userName") + " " + u.get("idCard") + " " + t.get("schoolName") + " " + t.get("title"));
        assertTrue(((String) u.get("avatarUrl")).contains("/avatar/"));
    }
}
