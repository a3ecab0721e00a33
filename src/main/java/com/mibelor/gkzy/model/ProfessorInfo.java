/*
 * Professor profile that nests the base user account in user. isDel is a String here but an int in
 * ProfessBaseInfo, so the two flags cannot be compared directly.
 */
package com.mibelor.gkzy.model;

public class ProfessorInfo {

    public String userId;
    public String title;
    public String schoolName;
    public String introduction;
    public int stuNumber;
    public String addTime;
    public String updateTime;
    public String isDel;
    public ProfessBaseInfo user;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing ProfessorInfo and
     * cannot be created without one.
     */
    public class ProfessBaseInfo{

        public String userId;
        public String userCode;
        public String roleids;
        public String mobile;
        public String roleList;
        public String loginPwd;
        public String userName;
        public int sex;
        public String avatarUrl;
        public String areaCode;
        public String areaCodeName;
        public String superiorMobile;
        public String loginRoot;
        public String idCard;
        /**
         * accountType, sex and isDel are ints. The other account fields are Strings.
         */
        public int accountType;
        public String weixin;
        public int isDel;
        public String addTime;
        public String delTime;

    }




}
