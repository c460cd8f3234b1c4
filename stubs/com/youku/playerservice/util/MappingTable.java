// Stand-in for the Youku player SDK (not served): the short name of each video quality code.
package com.youku.playerservice.util;

public class MappingTable {
    public static String getQualityText(int quality) {
        switch (quality) {
            case 4:
                return "蓝光";
            case 0:
                return "超清";
            case 1:
                return "高清";
            case 2:
                return "标清";
            case 5:
                return "流畅";
            case 3:
                return "自动";
            case 9:
                return "音频";
            case 99:
                return "杜比";
            default:
                return "";
        }
    }
}
