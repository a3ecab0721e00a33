/*
 * Serializable holder for one chosen school: hasMajor and position start at -1, deployMajor at
 * "1", and the major list starts empty.
 */
package com.mibelor.gkzy.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VoluntaryChooseSchoolInfo  implements Serializable{

    public String schoolId , voNumber , score , ranking, img , name , province , gailv  ,  voNameCode ;
    public String  deployMajor ="1" , piciCode ;
    public int hasMajor  = -1 , position = -1 ;
    public ArrayList<MajorSelectedInfo> majorSelectedInfos = new ArrayList<>();
}
