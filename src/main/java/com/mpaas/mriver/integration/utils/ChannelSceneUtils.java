/*
 * Turns the launch channel string chInfo from a bundle into a scene id and writes it back under
 * ap_framework_sceneId. applySceneId reads chInfo, toSceneId cuts it at the first underscore found
 * from index 3 onward, and lookupScene looks the remaining prefix up in a fixed table, giving 0000
 * for anything unknown.
 */
package com.mpaas.mriver.integration.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;

public final class ChannelSceneUtils {

    /**
     * A fixed channel-to-scene table filled once in the static block; its values are strings, and
     * one of them is not numeric.
     */
    private static final JSONObject channelSceneMap;
    static {
        channelSceneMap = new JSONObject();

        channelSceneMap.put("ch_tinycenter", "1001");
        channelSceneMap.put("ch_alipaysearch", "1005");
        channelSceneMap.put("ch_appid-20001003", "1005");
        channelSceneMap.put("ch_share", "1007");
        channelSceneMap.put("ch_scan", "1011");
        channelSceneMap.put("ch_messageservice", "1014");
        channelSceneMap.put("ch_life", "1020");
        channelSceneMap.put("ch_desktop", "1023");
        channelSceneMap.put("ch_othertinyapp", "1037");
        channelSceneMap.put("ch_backfromtinyapp", "1038");
        channelSceneMap.put("ch_tinylongpress", "1090");

        channelSceneMap.put("ch_cityservice", "1200");//城市服务
        channelSceneMap.put("ch_zhima", "1201");//芝麻信用
        channelSceneMap.put("ch_carservice", "1202");//车服务
        channelSceneMap.put("ch_medicalservice", "1203");//医疗
        channelSceneMap.put("ch_college", "1204");//高校
        channelSceneMap.put("ch_school", "1205");//学校
        channelSceneMap.put("ch_sharebike", "1206"); //共享单车
        channelSceneMap.put("ch_insurance", "1207");//保险
        channelSceneMap.put("ch_ttyl", "1208");//通过邀请链接进入
        channelSceneMap.put("ch_membership", "1209");//会员通
        channelSceneMap.put("ch_outerUrl", "1300");//外部打开

        channelSceneMap.put("ch_miniService", "miniService"); //智能建议场景
    }

    public static void applySceneId(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        String chInfo = BundleUtils.getString(bundle, "chInfo");
        if(TextUtils.isEmpty(chInfo)) {
            // With no chInfo, an existing scene id is kept and only a missing one is set to empty.
            if(!bundle.containsKey("ap_framework_sceneId")) {
                bundle.putString("ap_framework_sceneId", "");
            }
            return;
        }
        bundle.putString("ap_framework_sceneId", toSceneId(chInfo));
    }

    private static String lookupScene(String s) {
        String result = channelSceneMap.getString(s);
        // A channel missing from the table, or one mapped to an empty value, gives 0000.
        return TextUtils.isEmpty(result) ? "0000" : result;
    }

    private static String toSceneId(String chInfo) {
        if (TextUtils.isEmpty(chInfo)) {
            return "0000";
        }
        // Starting at index 3 skips the underscore right after "ch", so ch_share_abc is cut at
        // index 8 to ch_share, which maps to 1007; ch_appid-20001003 has no later underscore and
        // is looked up whole.
        int positionToFind = 3;
        int secondUnderscoreIndex = chInfo.indexOf('_', positionToFind);
        if (secondUnderscoreIndex != -1) {
            chInfo = chInfo.substring(0, secondUnderscoreIndex);
        }
        return lookupScene(chInfo);
    }
}
