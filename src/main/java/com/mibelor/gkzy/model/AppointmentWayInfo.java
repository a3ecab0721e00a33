/*
 * Serializable, all-String record tied to a userId. It holds QQ and WeChat contact fields, a begin
 * and end pair of zixunrq values, and add and update timestamps. Because every field is text,
 * callers must parse any date or number themselves.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;

public class AppointmentWayInfo implements Serializable{

        public String userId;
        public String zhiyequyu;
        public String zhiyegh;
        public String shenxuegh;
        public String qq;
        public String weixin;
        public String qqweixin;
        public String zixunType;
        public String zixunrqBegin;
        public String zixunrqEnd;
        public String zixunTimes;
        public String addTime;
        public String updateTime;
}
