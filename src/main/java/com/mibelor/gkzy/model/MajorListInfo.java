/*
 * Serializable row describing one profession at a school: score, enrollment, ranking and
 * profession detail fields. rows nests further MajorListInfo objects, so one type serves both as a
 * page of results and as each row within it.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MajorListInfo implements Serializable{

    /**
     * Starts as an empty list, so it is non-null unless it is replaced with null.
     */
    public ArrayList<MajorListInfo> rows=new ArrayList<MajorListInfo>();

    public String province;
    public String batch;
    public String luqugailv;
    /**
     * enrollment, scoreMin, profLevel and shoucang are ints. The other fields, even
     * numeric-looking ones such as rank and ranking, are Strings.
     */
    public int enrollment;/*招人数*/
    public String fenke;
    public String scoreYear;/*年份*/
    public String schoolCode;/*学校代码*/
    public String profCode;/*专业代码*/
    public int scoreMin;/*分数*/
    /**
     * updataTime and updateTime are separate fields. Each is filled only from its own spelling.
     */
    public String updataTime;
    public String profName;
    public String profTypeName;/*专业类名称*/
    public String schoolName;
    public String schoolLogurl;/*logo*/
    public String proportion;/*男女比例*/
    public String profXincou;/*新兴专业*/
    public String profId;
    public String profTk;/*拓宽专业*/
    public String sameProf;/*相同专业*/
    public String profType;/*专业类code*/
    public String rank;
    public String updateTime;
    public String info;/*专业中文名*/
    public String wage;
    public String degree;/*毕业学位*/
    public int profLevel;/*国控专业*/
    public int shoucang;/*是否被收藏*/
    public String zhuyaosjhj;/*学科课程*/
    public String profTowtype;/*专业方向code*/
    public String rankXinChou;
    public String profTwoType;
    public String zgxk;
    public String fixedYear;/*学制*/
    public String introduce;/*专业介绍*/
    public String profTwoTypeName;/*专业名称*/

    public String subject;/*学科类别*/
    public String ranking;/*位次*/
    public String ramnkingProfId;/*位次专业code*/
    public String zhScore;/*位次最高分*/
    public String focusId;/*收藏的对应专业id*/
    public String addTime;
    /**
     * Separate from ranking. Both are Strings and either may be null.
     */
    public String ramnking;


}
