/*
 * Turns the QoS level reported by AlipayQosService into either an enum value or a one-letter code.
 * Each method queries the service on every call and keeps no state.
 */
package com.alipay.mobile.beehive.video.utils;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;

public class DTNNetworkTools {
    private static final String TAG = "DTNNetworkTools";

    public static enum NetworkQos {
        Good,
        Ok,
        Middle,
        Bad
    }

    /**
     * Levels 1 to 4 map to Good, Ok, Middle and Bad. Any other level maps to Middle, not to the
     * initial Ok. The time the lookup took is logged.
     */
    public static NetworkQos getCurrentQos() {
        long start_time = System.currentTimeMillis();
        NetworkQos qos = NetworkQos.Ok;
        int level = AlipayQosService.getInstance().getQosLevel();

        switch (level) {
            case 1:
                qos = NetworkQos.Good;
                break;
            case 2:
                qos = NetworkQos.Ok;
                break;
            case 3:
                qos = NetworkQos.Middle;
                break;
            case 4:
                qos = NetworkQos.Bad;
                break;
            default:
                qos = NetworkQos.Middle;
                break;
        }

        LogUtils.debug4(TAG, "getCurrentQos, Qos=" + qos + ", cost=" + (System.currentTimeMillis() - start_time) + " ms");

        return qos;
    }

   /**
    * Levels 1, 2 and 3 give "A", "B" and "C"; level 4 and any other value keep "D".
    */
   public static String getDtnNetState() {
        String state = "D";
        int level = AlipayQosService.getInstance().getQosLevel();

       switch (level){
           case 1: state = "A";break;
           case 2: state = "B";break;
           case 3: state = "C";break;
       }

        return state;
    }
}
