/*
 * Non-Serializable school detail record. Every field is a String except addTime, which is a long.
 * Numeric-looking values such as schoolCost and schoolCreatetime are kept as text and must be
 * parsed before any arithmetic.
 */
package com.mibelor.gkzy.model;

public class SchoolDetail {

    /**
     * schId : 202017547365
     * schoolCode : S000027
     * schoolName : 中央财经大学
     * schoolAddress : 中关村南大街39号
     * schoolCost : 3000
     * schoolWwwurl : http://www.cufe.edu.cn/
     * schoolIntroduce : 中央财经大学（简称：中财）是教育部直属全国重点大学，位列国家“211工程”和国家“双一流”重点建设高校，是教育部首批“卓越法律人才教育培养计划”试点高校和首批“国家级专业综合改革试点”项目建设高校，入选“卓越金融人才教育培养计划”，是国家财经战略安全的重要智库，以培养高级财经人才和理论创新为己任，是基础雄厚、特色鲜明、声誉卓著、杰出财经人才的摇篮。学校曾于1998年进行“211工程”部属院校体制机制改革，以“调权分利”改革著称全国；于2017年入选国务院“双一流”建设高校，是“2020年世界一流财经大学”重点建设高校；成立八十余年来，积累了厚重的校风教风、深厚的历史文化，培养出一代代杰出的财经专门人才，是中国政界、商界、学界的杰出财经人才的摇篮。
     * schoolCreatetime : 1976
     * schoolBxxz : 4年
     * proportion : 1：1
     * updateTime : null
     */

    public String schId;
    public String schoolCode;
    public String schoolName;
    public String schoolAddress;
    public String schoolPhone;
    /**
     * Sample value "3000" is text here, not a number.
     */
    public String schoolCost;
    public String schoolLogurl;
    public String schoolWwwurl;
    public String schoolIntroduce;
    public String imgurl;
    public String schoolCreatetime;
    public String schoolBxxz;
    /**
     * Kept as text, such as "1：1" with a full-width colon.
     */
    public String proportion;
    public long addTime;
    /**
     * May be null, as in the sample where updateTime is null.
     */
    public String updateTime;
}
