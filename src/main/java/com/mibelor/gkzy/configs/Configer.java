package com.mibelor.gkzy.configs;

/**
 * The server address and the fixed option lists that the screens index. Each *Code array is
 * index-aligned with its label array; entry 0 of cityStr, majorStr and UniversityType is "all".
 */
public class Configer {

    /** The backend's base URL, without a trailing slash: the "gkzy.server" setting, else this machine. */
    public static String getServer() {
        return System.getProperty("gkzy.server", "http://127.0.0.1:8080");
    }

    public static final String[] cityStr = {"全国", "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林",
            "黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西",
            "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆"};
    public static final String[] cityCode = {"", "11", "12", "13", "14", "15", "21", "22", "23", "31", "32",
            "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
            "62", "63", "64", "65"};

    public static final String[] subject = {"文科", "理科"};
    public static final String[] subjectCode = {"1", "2"};

    public static final String[] specialSubject = {"文科", "理科"};
    public static final String[] specialCode = {"1", "2"};

    public static final String[] Time = {"不限", "2018", "2017"};

    public static final String[] UniversityType = {"不限", "综合院校", "工科院校", "农业院校", "林业院校", "医药院校",
            "师范院校", "语言院校", "财经院校", "政法院校", "体育院校", "艺术院校", "民族院校", "军事院校"};

    public static final String[] majorStr = {"全部类别", "哲学", "经济学", "法学", "教育学", "文学", "历史学", "理学",
            "工学", "农学", "医学", "管理学", "艺术学"};
    public static final String[] majorCode = {"", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    public static final String[] photoType = {"拍照", "从相册选择"};
}
