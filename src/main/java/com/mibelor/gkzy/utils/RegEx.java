package com.mibelor.gkzy.utils;

/** Input format checks. */
public class RegEx {
    /** A password of 6 to 20 digits and letters. */
    public static boolean checkPwd(String pwd) {
        return pwd != null && pwd.matches("[0-9A-Za-z]{6,20}");
    }
}
