/*
 * Checks that MyApplication.onCreate reloads the logged-in user from the JSON stored under
 * "userInfo", and leaves no user when that entry is empty.
 */
package com.mibelor.gkzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.model.UserInfo;

import org.junit.Test;

public class MyApplicationTest extends ServerTestBase {

    @Test
    public void startRestoresTheStoredUser() {
        UserInfo user = UserInfo.getInsance();
        user.userId = "7";
        user.mobile = "13800000001";
        user.fenke = 2;
        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", GsonHelp.toJson(user));
        // Clears the in-memory user after saving, so the values asserted below can only come from
        // the database.
        user.setUserInfo(null);

        MyApplication.getInstance().onCreate();

        assertEquals("7", UserInfo.getInsance().userId);
        assertEquals("13800000001", UserInfo.getInsance().mobile);
        assertEquals(2, UserInfo.getInsance().fenke);
    }

    @Test
    public void startWithAnEmptyStoreLeavesNoUser() {
        // An empty stored string must not yield a user, so userId stays null after start.
        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "");
        MyApplication.getInstance().onCreate();
        assertNull(UserInfo.getInsance().userId);
    }
}
