/*
 * Keeps one shared UserInfo as the app-wide current user: getInsance lazily creates an empty one,
 * and setUserInfo swaps in another object for all later callers.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class UserInfo implements Serializable{

    private static UserInfo instance = null;

    private UserInfo() {
    }

    public static UserInfo getInsance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public void setUserInfo(UserInfo instance) {
        // The parameter shadows the static field, so the class name is needed here; passing null
        // makes the next getInsance call build a new empty object.
        UserInfo.instance = instance;
    }


    public String userId ,addTime ,  delTime ,  loginPwd , sex , areaCode,
            areaCodeName , userCode ,  userName , mobile , avatarUrl , loginRoot ,idCard
            ,superiorMobile ;
    public int fenke ,ramnking ,accountType  ,isDel , vip , score   ;
    public Object roleList , roleids ;

}
