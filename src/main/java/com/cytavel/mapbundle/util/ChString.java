/*
 * Chinese text constants for route and distance descriptions. They cover distance units, walking
 * and bus rides, origin and destination labels, boarding and alighting, stops, intersections,
 * categories, addresses and previous/next step labels.
 */
package com.cytavel.mapbundle.util;

public class ChString {
    public final static String KILOMETER = "公里";
    public final static String METER = "米";
    public final static String WALK = "步行";
    public final static String TOWARDS = "去往";
    public final static String STATION = "车站";
    public final static String DESTINATION = "目的地";
    public final static String ORIGIN = "出发地";
    public final static String ABOUT = "大约";
    public final static String DIRECTION = "方向";
    /**
     * Begins with a newline, so appending it to other text puts the road label on its own line.
     */
    public final static String ROAD = "\n道路";
    public final static String GET_ON = "上车";
    public final static String GET_OFF = "下车";
    public final static String STOP = "站";
    public final static String INTERSECTION = "交叉路口";
    public final static String CATEGORY = "类别";
    public final static String ADDRESS = "地址";
    public final static String PREVIOUS_STEP = "上一步";
    public final static String NEXT_STEP = "下一步";
    public final static String BUS = "公交";
    public final static String RIDE = "乘车";
    public final static String ARRIVE = "到达";
}
