package com.mibelor.gkzy.model;

public  class  CollectionVoluntaryInfo {

        /**
         * volName : 天津大学医学部
         * volNumber : 1659
         * score : 530
         * ranking : 74087
         * addTime : 1551057008000
         */

        public String volName;
        public int volNumber;
        /**
         * score and ranking are Strings although the samples are whole numbers. volNumber is an
         * int.
         */
        public String score;
        public String ranking;//我要填报院校 传空串
        public String userId;
        public String addTime;
}
