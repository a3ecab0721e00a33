package com.mibelor.gkzy.model;

public class MajorDetail {
	/**
	 * profId : 24
	 * profCode : 070101
	 * profName : 数学类
	 * profType : 01
	 * profTypeName : 理学
	 * degree : 理学
	 * profLevel : 1
	 * zhuyaosjhj : 数学教育；数学分析；数理统计；抽象代数；空间解析几何；初等数论 （主要实践性教学环节）为各类实习、课程设计等。
	 * zgxk : null
	 * fixedYear : 4
	 * profTk : null
	 * introduce : 本专业培养了解我国科教兴国战略方针，掌握数学科学的基本知识和方法，接受运用数学方法分析和解决问题的基本训练，具备良好的科学素质、创新意识和应用数学知识解决实际问题的能力，能在科研、教育、高新技术领域及经济部门、特别是金融部门从事研究、教学及实际应用工作的高级数学人才。
	 * info : 空间解析几何，高等代数,数学分析(研究生)
	 * sameProf : 数理金融，信息与计算科学
	 * updataTime : 1490983949000
	 * addTime : 1490983949000
	 * profTowtype : 03
	 * profXincouX : 数学与统计学院
	 * updataTimeX : 1490983949000
	 * proportion : 1
	 */

	public String profId;
	public String profCode;
	public String profName;
	public String profType;
	public String profTypeName;
	public String profTwoTypeName;
	public String degree;
	public int profLevel;
	public String zhuyaosjhj;
	public String zgxk;
	/**
	 * fixedYear is a String although the sample is 4. profLevel and proportion are ints.
	 */
	public String fixedYear;
	public String profTk;
	public String introduce;
	public String info;
	public String sameProf;
	public String profTowtype;
	public String profXincou;
	public String profXincouX;
	public int proportion;
	public String subject;
	/**
	 * updataTime and updataTimeX keep the sample spelling and are Strings. addTime, by contrast,
	 * is a long.
	 */
	public String updataTime;
	public long addTime;
	public String updataTimeX;
}
