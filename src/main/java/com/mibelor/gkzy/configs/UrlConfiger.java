/*
 * Holds the server addresses and the Handler message codes that the app's network requests use.
 * Each address is baseUrl followed by a path. Each *_WHAT int is a code for tagging one kind of
 * reply, and most share a name stem with an address, as LOGIN_WHAT does with LOGIN. The int and
 * plain String fields are compile-time constants that are copied into the classes that read them.
 * The address fields depend on a method call, so they are built once, when this class initializes.
 * Codes repeat across the class, so one Handler can only tell apart the codes it actually
 * receives.
 */
package com.mibelor.gkzy.configs;

/**
 * @ClassName: UrlConfiger
 * @Description: 所有网络请求网址
 * 
 */

public class UrlConfiger {

	/**
	 * Read once during class initialization. Static fields initialize in textual order, and this
	 * field is declared above every address, so it is set before they concatenate it. A server
	 * change after that point does not reach the addresses.
	 */
	private static final String baseUrl = Configer.getServer();

	/**
	 * As a compile-time String constant, its text is copied into each class that reads it, so
	 * changing it means recompiling those readers.
	 */
	public static final String JPisRunning = "ture";

	// 获取session
	public static final String SESSION = "session";

	// 获取user信息
	public static final String userInfo = "userInfo";

	// 性别
	public static final int MAN = 0, WOMEN = 1;
	// 身份
	public static final int TEACHER = 1, STUDENT = 2;
	// 文理科
	public static final int ARTS = 1, SCIENCE = 2;
	// 本科 专科
	public static final int BENKE = 11, ZHUANKE = 13;

	/** @Fields what : Handler标识 */

	public static final int LOGIN_WHAT = 10001;

	/** VIP检测 */
	public static final int VIPCHECKED_WHAT = 12101;

	/**
	 * Same value, 11001, as SAVEAUTOVOLUNTARYFOREVER_WHAT further down.
	 */
	public static final int LOGINOUT_WHAT = 11001;

	/**
	 * Same value, 11002, as AUTOVOLUNTARYFOREVER_WHAT further down.
	 */
	public static final int FEEDBACK_WHAT = 11002;

	/**
	 * Code for the home banner reply that goes with BANNER.
	 */
	public static final int BANNER_WHAT = 11003;

	/**
	 * Code for the reply to the registration verification code request sent to GETCODE.
	 */
	public static final int GETCODE_WHAT = 10002;

	/**
	 * Code for the reply from FINDPWD, the password update path.
	 */
	public static final int FINDPWD_WHAT = 10003;

	/**
	 * Code for the teacher registration reply from REGISTER_TEACHER.
	 */
	public static final int REGISTER_TEACHER_WHAT = 10004;

	/**
	 * Code for the student registration reply from REGISTER_STUDENT.
	 */
	public static final int REGISTER_STUDENT_WHAT = 10005;

	/**
	 * Code for the reply when fetching student info from STUDENT_INFO.
	 */
	public static final int STUDENT_INFO_WHAT = 10006;
	/**
	 * Code for the student profile update reply from CHANGESTUDENT_INFO.
	 */
	public static final int CHANGESTUDENT_INFO_WHAT = 10007;
	/**
	 * Code for the teacher profile update reply from CHANGETEACHER_INFO.
	 */
	public static final int CHANGETEACHER_INFO_WHAT = 10008;

	/** @Fields what : 高校详情 */
	public static final int SCHOOLDETAIL_WHAT = 20001;
	/** 高校列表 */
	public static final int SCHOOLLIST_WHAT = 20002;

	/**
	 * Same value, 20003, as SCHOOLRANKINGLIST_WHAT just below.
	 */
	public static final int THIRDLOGINREGISTER_WHAT = 20003;

	/**
	 * Same value, 20004, as ABOUTUS_WHAT.
	 */
	public static final int SCHOOLBANNER_WHAT = 20004;
	/** 高校排名 */
	public static final int SCHOOLRANKINGLIST_WHAT = 20003;

	/** @Fields what : 收藏学校 */
	public static final int COLLECTION_SCHOOL_WHAT = 30002;
	/** @Fields what : 收藏专业 */
	public static final int COLLECTION_MAJOR_WHAT = 30003;

	/** @Fields what : 专业列表 */
	public static final int MAJORLIST_WHAT = 40001;

	/** @Fields what : 学校分数线 */
	public static final int SCHOOLSCORELINE_WHAT = 40006;

	/** @Fields what : 专业列表信息 */
	public static final int MAJORLISTINFO_WHAT = 40002;
	/** @Fields what : 专业排行信息 */
	public static final int MAJORRANKINGINFO_WHAT = 40003;
	/** @Fields what : 专业简介和相关专业 */
	public static final int MAJORDETAIL_WHAT = 40004;
	/** @Fields what : 学校专业列表信息 */
	public static final int SCHOOLDETAILMAJORSCORE_WHAT = 40005;
	/** @Fields what : 按专业查询学校 */
	public static final int MAJORSCORELINE_WHAT = 40009;
	/** @Fields what : 专业招收名额 */
	public static final int MAJORENROLLPLAN_WHAT = 40008;
	/** @Fields what : 招收计划 */
	public static final int ENROLLPLAN_WHAT = 40007;
	/** @Fields what : 批次线 */
	public static final int BATCHLINE_WHAT = 50001;

	/** @Fields what : 老师列表 return */
	public static final int TEACHERLIST_WHAT = 60001;
	/** @Fields what : 保存基本信息 return */
	public static final int APPOINTMENTBASEINFO_WHAT = 60002;
	/** @Fields what : 保存分数信息 return */
	public static final int APPOINTMENTSCOREINFO_WHAT = 60003;
	/** @Fields what : 搜索分数信息 return */
	public static final int APPOINTMENTSCORESEARCHINFO_WHAT = 60004;
	/** @Fields what : 搜索意向信息 return */
	public static final int APPOINTMENTWANTINFO_WHAT = 60005;
	/** @Fields what : 保存意向信息 return */
	public static final int APPOINTMENTSAVEWANTINFO_WHAT = 60006;
	/** @Fields what : 搜索志愿信息 return */
	public static final int APPOINTMENTSEARCHWAYTINFO_WHAT = 60007;
	/** @Fields what : 保存志愿信息 return */
	public static final int APPOINTMENTSAVEWAYTINFO_WHAT = 60008;
	/** @Fields what : 预约 return */
	public static final int APPOINTMENT_WHAT = 60009;

	/** @Fields what : 录取查询 return */
	public static final int ADMISSIONQUERY_WHAT = 70002;

	/** @Fields what : 成绩查询 return */
	public static final int CHECHGRADE_WHAT = 70001;
	/** @Fields what : 高校录取查询 return */
	public static final int ADMISSIONSCHOOLQUERY_WHAT = 70003;

	/** @Fields what : 新闻列表 return */
	public static final int NEWSLIST_WHAT = 80001;
	/** @Fields what : 新闻详情 return */
	public static final int NEWSDETAILS_WHAT = 80002;

	/** @Fields what : 获取学校就业率信息 */
	public static final int SCHOOLEMPLOYMENT_WHAT = 12002;
	/** @Fields what : 获取专业就业率信息 */
	public static final int MAJOREMPLOYMENT_WHAT = 12001;

	/**
	 * Code that shares its stem with COLLECTION, the add-focus address.
	 */
	public static final int COLLECTION_WHAT = 30001;
	/**
	 * Code for the saved volunteer list reply from COLLECTIONVOLUNTARYLIST.
	 */
	public static final int COLLECTIONVOLUNTARYLIST_WHAT = 30004;
	/**
	 * Code for the reply after deleting a school focus.
	 */
	public static final int COLLECTION_DELETE_WHAT = 30005;
	/**
	 * Code for the reply after deleting a volunteer focus.
	 */
	public static final int COLLECTION_VOLUNTARY_DELETE_WHAT = 30006;
	/**
	 * Code for the saved volunteer detail reply.
	 */
	public static final int COLLECTION_VOLUNTARY_DETAIL_WHAT = 30007;
	/**
	 * Same value, 90004, as SEARCHVALIDATE_WHAT.
	 */
	public static final int SAVEVOLUNTARY_WHAT = 90004;
	/**
	 * Code for the reply from SAVEVOLUNTARYFOREVER, the saveFol path.
	 */
	public static final int SAVEVOLUNTARYFOREVER_WHAT = 90005;
	/**
	 * Code for the reply from SAVEAUTOVOLUNTARYFOREVER; its value, 11001, is also LOGINOUT_WHAT's.
	 */
	public static final int SAVEAUTOVOLUNTARYFOREVER_WHAT = 11001;
	/**
	 * Code for the reply from AUTOVOLUNTARYFOREVER, the autoVol path.
	 */
	public static final int AUTOVOLUNTARYFOREVER_WHAT = 11002;
	/**
	 * Ticket reply code, numbered just after the 13001 to 13004 block below.
	 */
	public static final int MYTICKET_WHAT = 13005;

	/**
	 * Codes 13001 and 13002 go with CANINSCHOOL_1 and CANINSCHOOL_2, the myupschool and
	 * myupschoolList paths.
	 */
	public static final int CANINSCHOOL_1_WHAT = 13001;
	public static final int CANINSCHOOL_2_WHAT = 13002;
	/**
	 * Codes 13003 and 13004 go with CANINMAJOR_1 and CANINMAJOR_2, the myupProfessional and
	 * myupProfessionalList paths.
	 */
	public static final int CANINMAJOR_1_WHAT = 13003;
	public static final int CANINMAJOR_2_WHAT = 13004;
	/** @Fields what : 版本更新 */
	public static final int CHECKVERSION_WHAT = 20001;

	/**
	 * Same value, 20002, as SCHOOLLIST_WHAT.
	 */
	public static final int THIRDLOGIN_WHAT = 20002;

	/**
	 * Code for the reply from ABOUTUS.
	 */
	public static final int ABOUTUS_WHAT = 20004;

	/**
	 * Code for the reply from PROFTYPE, which gets major types by score.
	 */
	public static final int PROFTYPE_WHAT = 20005;

	/**
	 * Code for the saved volunteer count reply from SAVEVOLNUMBER.
	 */
	public static final int SAVEVOLNUMBER_WHAT = 90001;

	/**
	 * Same value, 90002, as PAY_WHAT.
	 */
	public static final int SELECTSCHOOL_WHAT = 90002;

	/**
	 * Same value, 90003, as GOODAMOUNT_WHAT.
	 */
	public static final int SELECTMAJOR_WHAT = 90003;

	/**
	 * Code for the order creation reply from PAY.
	 */
	public static final int PAY_WHAT = 90002;

	/**
	 * Code for the reply from GOODAMOUNT.
	 */
	public static final int GOODAMOUNT_WHAT = 90003;

	/**
	 * Code for the reply from SEARCHVALIDATE.
	 */
	public static final int SEARCHVALIDATE_WHAT = 90004;
	
	// 新闻详情页
	public static final String NEWSDETAILS = baseUrl + "/common/news/news_detail" ;
	

	// 用户登陆
	public static final String LOGIN = baseUrl + "/gkzyAppLogin";

	/**
	 * VIP check address, whose reply is tagged VIPCHECKED_WHAT, 12101.
	 */
	public static final String VIPCHECKED = baseUrl + "/common/vipValidate";

	/**
	 * Logout address, which sits directly under the server root like LOGIN.
	 */
	public static final String LOGINOUT = baseUrl + "/logout";

	// 用户反馈
	public static final String FEEDBACK = baseUrl + "/common/opinion/addopinion";

	// 获取首页banner
	public static final String BANNER = baseUrl + "/common/appBanner";

	// 获取注册验证码
	public static final String GETCODE = baseUrl + "/common/registerValidateCode";

	// 登陆找回密码
	public static final String FINDPWD = baseUrl + "/common/updatePwd";

	// 教师注册
	public static final String REGISTER_TEACHER = baseUrl
			+ "/common/registerTeacher";

	// 学生注册
	public static final String REGISTER_STUDENT = baseUrl
			+ "/common/registerStudent";

	// 获取学生信息
	public static final String STUDENT_INFO = baseUrl
			+ "/base/searchStudentInfo";

	/**
	 * Student profile update, under the /base prefix.
	 */
	public static final String CHANGESTUDENT_INFO = baseUrl
			+ "/base/updateStudent";

	/**
	 * Teacher profile update, the counterpart of CHANGESTUDENT_INFO.
	 */
	public static final String CHANGETEACHER_INFO = baseUrl
			+ "/base/updateTeacher";

	// 获取高校详细信息
	public static final String SCHOOLDETAIL = baseUrl
			+ "/common/searchSchoolInfo";

	// 高校列表
	public static final String SCHOOLLIST = baseUrl + "/common/searchSchool";

	/**
	 * School banner address that looks the school up by its code.
	 */
	public static final String SCHOOLBANNER = baseUrl
			+ "/common/searchSchoolXyfgByCode";

	// 高校排名
	public static final String SCHOOLRANKINGLIST = baseUrl
			+ "/common/school_ranking/select";

	// 收藏学校
	public static final String COLLECTION = baseUrl + "/base/addStudentFocus";

	// 获取收藏列表
	public static final String COLLECTIONLIST = baseUrl
			+ "/base/findStudentFocusList";

	// 获取志愿收藏清单
	public static final String COLLECTIONVOLUNTARYLIST = baseUrl
			+ "/base/savevol/selectSaveVolQD";

	// 删除学校收藏
	public static final String COLLECTION_DELETE = baseUrl
			+ "/base/deleteStudentFocus";

	// 删除志愿收藏
	public static final String COLLECTION_VOLUNTARY_DELETE = baseUrl
			+ "/base/Focusvol/deleteFol";

	// 获取志愿收藏
	public static final String COLLECTION_VOLUNTARY_DETAIL = baseUrl
			+ "/base/savevol/selectSaveVolList";

	// 获取专业列表信息
	public static final String MAJORLIST = baseUrl
			+ "/common/professional/getProfTwoType";

	// 专业列表信息
	public static final String MAJORLISTINFO = baseUrl
			+ "/common/professional/baseInfo";

	// 专业排行信息
	public static final String MAJORRANKINGINFO = baseUrl
			+ "/common/prof_ranking/select";

	// 专业详细信息
	public static final String MAJORDETAIL = baseUrl
			+ "/common/professional/detailInfo";

	// 学校专业列表
	public static final String SCHOOLDETAILMAJORSCORE = baseUrl
			+ "/common/profession_line/select";

	// 学校分数线
	public static final String SCHOOLSCORELINE = baseUrl
			+ "/common/enrollment_mark/select_enrollment_mark";

	// 招生计划名额查询
	public static final String ENROLLPLAN = baseUrl
			+ "/common/professional/school_prof_enrollment_plan";

	// 招生计划名额查询
	public static final String MAJORENROLLPLAN = baseUrl
			+ "/base/professional/prof_enrollment_plan";

	// 按专业查询学校
	public static final String MAJORSCORELINE = baseUrl
			+ "/common/professional/select_school_by_prof";

	// 批次线查询
	public static final String BATCHLINE = baseUrl
			+ "/common/batch/queryBatchByProvince";

	// 获取老师列表
	public static final String TEACHERLIST = baseUrl + "/common/teacherList";

	// 保存基本信息
	public static final String APPOINTMENTBASEINFO = baseUrl
			+ "/base/updateStudentNotFile";

	// 保存分数信息
	public static final String APPOINTMENTSCOREINFO = baseUrl
			+ "/base/saveStudentScore";

	// 搜索分数信息
	public static final String APPOINTMENTSCORESEARCHINFO = baseUrl
			+ "/base/searchScoreByUserId";

	// 搜索意向信息
	public static final String APPOINTMENTWANTINFO = baseUrl
			+ "/base/student/selectStudentyixiang";

	// 保存意向信息
	public static final String APPOINTMENTSAVEWANTINFO = baseUrl
			+ "/base/student/saveStudentyixiang";

	// 搜索志愿信息
	public static final String APPOINTMENTSEARCHWAYTINFO = baseUrl
			+ "/base/student/selectStudentzixun";

	// 保存志愿信息
	public static final String APPOINTMENTSAVEWAYTINFO = baseUrl
			+ "/base/student/saveStudentzixun";

	// 预约
	public static final String APPOINTMENT = baseUrl
			+ "/base/experts/expertsYuyue";

	// 查询成绩
	public static final String CHECHGRADE = baseUrl
			+ "/common/gkscore/selectScore";

	// 录取查询
	public static final String ADMISSIONQUERY = baseUrl
			+ "/common/admission/selectByParam";

	// 高校录取查询
	public static final String ADMISSIONSCHOOLQUERY = baseUrl
			+ "/common/vol/luqugailv";

	// 新闻列表
	public static final String NEWSLIST = baseUrl + "/common/news/selectNewsList";

	/**
	 * Gets how many volunteer plans are saved.
	 */
	public static final String SAVEVOLNUMBER = baseUrl
			+ "/common/savevol/selectSaveVolNumber";

	/**
	 * School candidates for volunteer filling.
	 */
	public static final String SELECTSCHOOL = baseUrl
			+ "/common/vol/selectSchool";

	/**
	 * Major candidates for volunteer filling.
	 */
	public static final String SELECTMAJOR = baseUrl + "/common/vol/selectProf";

	/**
	 * Saves a student's volunteer choices, tagged SAVEVOLUNTARY_WHAT.
	 */
	public static final String SAVEVOLUNTARY = baseUrl + "/base/vol/saveStudentVol";

	/**
	 * Saves a volunteer plan in the Focusvol group, which COLLECTION_VOLUNTARY_DELETE also
	 * targets.
	 */
	public static final String SAVEVOLUNTARYFOREVER = baseUrl + "/base/Focusvol/saveFol";

	/**
	 * The same path as APPOINTMENTSAVEWANTINFO; the two fields build equal strings.
	 */
	public static final String SAVEAUTOVOLUNTARYFOREVER = baseUrl
			+ "/base/student/saveStudentyixiang";

	/**
	 * Address in the Focusvol group whose reply is tagged AUTOVOLUNTARYFOREVER_WHAT.
	 */
	public static final String AUTOVOLUNTARYFOREVER = baseUrl + "/base/Focusvol/autoVol";

	// 专业-就业率信息
	public static final String MAJOREMPLOYMENT = baseUrl
			+ "/common/professional/selectWithEmp";

	// 学校-就业率信息
	public static final String SCHOOLEMPLOYMENT = baseUrl
			+ "/common/school/selectWithEmp";

	/**
	 * Single school form of the myupschool path, under /common.
	 */
	public static final String CANINSCHOOL_1 = baseUrl
			+ "/common/vol/myupschool";

	/**
	 * List form of CANINSCHOOL_1.
	 */
	public static final String CANINSCHOOL_2 = baseUrl
			+ "/common/vol/myupschoolList";

	/**
	 * Single major form of the path, under /base, unlike the school pair.
	 */
	public static final String CANINMAJOR_1 = baseUrl
			+ "/base/vol/myupProfessional";

	/**
	 * List form of CANINMAJOR_1.
	 */
	public static final String CANINMAJOR_2 = baseUrl
			+ "/base/vol/myupProfessionalList";

	// 我的门票信息
	public static final String MYTICKET = baseUrl + "/base/ticket/myticket";

	// 获取版本信息
	public static final String CHECKVERSION = baseUrl + "/common/appVersion";

	// 检测第三方是否登陆
	public static final String THIRDLOGIN = baseUrl + "/login/thirdLogin";

	// 检测第三方是否登陆并注册
	public static final String THIRDLOGINREGISTER = baseUrl
			+ "/common/thiredRegisterInfo";

	/**
	 * About us page data.
	 */
	public static final String ABOUTUS = baseUrl + "/common/myinfo";

	/**
	 * Major types looked up by score.
	 */
	public static final String PROFTYPE = baseUrl
			+ "/common/professional/getProfTypeByScore";

	/**
	 * Validation address, tagged SEARCHVALIDATE_WHAT.
	 */
	public static final String SEARCHVALIDATE = baseUrl
			+ "/common/oneSearchValidate";

	/**
	 * Goods amount lookup, under /base.
	 */
	public static final String GOODAMOUNT = baseUrl + "/base/good/amount";

	/**
	 * Creates an order from the app, tagged PAY_WHAT.
	 */
	public static final String PAY = baseUrl + "/common/indent/create_indent_app";

}
