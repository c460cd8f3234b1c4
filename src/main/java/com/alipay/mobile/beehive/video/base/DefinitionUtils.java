/*
 * Builds DefinitionInfo objects from three sources and picks a default quality. parseUpsInfo reads
 * the stream list of a player SDK video info, parseUserInfo reads a JSON object with a urls array
 * of named definitions, and parseHlsInfo reads a JSON array of renditions. The first two keep only
 * the quality codes 4, 0, 1, 2, 5, in that order, while the HLS path keys entries by pixel height
 * and sorts them descending. The static maps translate between definition names, integer quality
 * codes and display labels. getDefaultDefinition combines a cached static device level with
 * network conditions and returns 4 or 3, which mapDefinitionString turns into a label.
 */
package com.alipay.mobile.beehive.video.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.NetworkUtil;
import com.alipay.mobile.beehive.video.utils.DTNNetworkTools;
import com.alipay.mobile.monitor.api.DevicePerformanceToolset;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.youku.playerservice.data.BitStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.util.MappingTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefinitionUtils {
    private static final String TAG = "DefinitionUtils";
    private static final String DEVICE_LOW = "low";
    private static final String DEVICE_MID = "medium";
    private static final String DEVICE_HIGH = "high";
    /**
     * Cached device level, set by setDeviceLevel or by the first getDefaultDefinition call that
     * queries the monitor; once it is non-empty, later calls reuse it.
     */
    private static String sDeviceLevel;

    /**
     * Display labels keyed by the player's quality type; parseUpsInfo drops non-current streams
     * whose type has no label here.
     */
    private static Map<Integer, String> sDefinitionMap = new HashMap<Integer, String>() {{
        put(4, "蓝光 1080P");
        put(0, "超清 720P");
        put(1, "高清 540P");
        put(2, "标清 360P");
        put(5, "省流 270P");
    }};

    private static Map<String, String> sUserDefStringMap = new HashMap<String, String>() {{
        put("FD", "流畅");
        put("LD", "标清");
        put("SD", "高清");
        put("HD", "超清");
        put("2K", "蓝光");
        put("4K", "4K");
    }};

    /**
     * Definition name to quality code, using the same codes as the keys of sDefinitionMap, so "HD"
     * is 0, the code labelled 720P there; 4K uses 99, which is outside the codes the parsers keep.
     */
    private static Map<String, Integer> sUserDefIntMap = new HashMap<String, Integer>() {{
        put("FD", 5);
        put("LD", 2);
        put("SD", 1);
        put("HD", 0);
        put("2K", 4);
        put("4K", 99);
    }};

    /**
     * Inverse of sUserDefIntMap, read by qualityToDef.
     */
    private static Map<Integer, String> sUserIntDefMap = new HashMap<Integer, String>() {{
        put(5, "FD");
        put(2, "LD");
        put(1, "SD");
        put(0, "HD");
        put(4, "2K");
        put(99, "4K");
    }};

    public static int defToQualityInt(String defString) {
        int qualityValue = -1;
        // Digit-only strings are never looked up as names, so "0" returns -1 even though 0 is a
        // valid code; names absent from the map also give -1.
        if (TextUtils.isDigitsOnly(defString)) {
            // 纯数字不作为清晰度名称处理
        } else if (sUserDefIntMap.containsKey(defString)) {
            qualityValue = sUserDefIntMap.get(defString);
        }
        return qualityValue;
    }

    public static String qualityToDef(int quality) {
        if (sUserIntDefMap.containsKey(quality)) {
            return sUserIntDefMap.get(quality);
        } else {
            // Codes not in the map give an empty string rather than null.
            return "";
        }
    }


    public static DefinitionInfo parseUpsInfo(SdkVideoInfo streamInfo) {
        if (streamInfo == null) {
            return null;
        }

        List<Definition> realDefinitionList = new ArrayList<Definition>();
        BitStream currentBitStream = streamInfo.getCurrentBitStream();
        // -1 marks that there is no current stream; no kept entry can have this code, so in that
        // case neither selection is set.
        int currentQuality = -1;

        if (currentBitStream != null) {
            currentQuality = currentBitStream.getQualityType();
            String desc = sDefinitionMap.get(currentQuality);
            // The current stream is added even when its type has no label (text stays null),
            // unlike the other streams below.
            Definition definition = new Definition();
            definition.text = desc;
            definition.desc = MappingTable.getQualityText(currentQuality);
            definition.quality = currentQuality;
            definition.size = currentBitStream.getSize();
            definition.bitStream = currentBitStream;
            realDefinitionList.add(definition);
            LogUtils.debug4(TAG, "parseUpsInfo, current=" + definition);
        }

        List<BitStream> videoInfos = streamInfo.getBitStreamList();
        if (videoInfos != null && videoInfos.size() > 0) {
            for (BitStream bitStream : videoInfos) {
                if (bitStream == null) {
                    continue;
                }
                // Streams with the current quality are skipped, so the current stream is listed
                // only once.
                if (bitStream.getQualityType() == currentQuality) {
                    continue;
                }
                int quality = bitStream.getQualityType();
                String desc = sDefinitionMap.get(quality);
                if (!TextUtils.isEmpty(desc)) {
                    Definition definition = new Definition();
                    definition.text = desc;
                    definition.desc = MappingTable.getQualityText(quality);
                    definition.quality = quality;
                    definition.size = bitStream.getSize();
                    definition.bitStream = bitStream;
                    realDefinitionList.add(definition);
                }
            }
        }
        LogUtils.debug4(TAG, "parseUpsInfo, definitions=" + realDefinitionList);

        /*
            只保留下列清晰度，按从高到低的顺序去重。
         */
        if (realDefinitionList.size() < 2) {
            // With fewer than two candidates, counted before the filter below, the caller gets
            // null.
            return null;
        }
        // The outer loop runs over codes from the highest label (4, 1080P) to the lowest (5,
        // 270P), which orders the result; addDefinition keeps the first of any duplicate quality,
        // and codes outside this array are dropped. For example, candidates with qualities 2, 0, 7
        // and 0 give the list 0, 2.
        int[] validQualityArray = {4, 0, 1, 2, 5};
        DefinitionInfo definitionInfo = new DefinitionInfo();
        for (int i = 0; i < validQualityArray.length; i++) {
            int targetDef = validQualityArray[i];
            for (Definition rawDef : realDefinitionList) {
                if (targetDef == rawDef.quality) {
                    definitionInfo.addDefinition(rawDef);
                }
            }
        }
        List<Definition> definitionList = definitionInfo.getDefinitionList();
        LogUtils.debug4(TAG, "parseUpsInfo, definitionList=" + definitionList);
        // If the current quality was filtered out, both selections stay null.
        if (definitionList != null && definitionList.size() > 0) {
            for (Definition definition : definitionList) {
                if (definition != null && definition.quality == currentQuality) {
                    definitionInfo.setShowingDefinition(definition);
                    definitionInfo.setRealDefinition(definition);
                    break;
                }
            }
        }
        LogUtils.debug4(TAG, "parseUpsInfo, currentDefinition=" + definitionInfo.getShowingDefinition());
        return definitionInfo;
    }

    /**
     * userinfo API 解析
     *
     * @param srcList        服务端返回的json列表
     * @param currentQuality 当前清晰度
     * @return 清晰度列表
     */
    public static DefinitionInfo parseUserInfo(String srcList, int currentQuality) {
        if (TextUtils.isEmpty(srcList)) {
            return null;
        }
        LogUtils.debug4(TAG, "parseUserInfo, srcList=" + srcList + ", currentDefinition=" + currentQuality);

        // 最后一个解析成功的清晰度，用于未匹配到当前清晰度时的默认值
        Definition lastDefinition = null;
        DefinitionInfo definitionInfo = new DefinitionInfo();
        try {
            // Any parse or cast failure, such as a top-level array, makes the whole call return
            // null and discards entries already read.
            JSONObject jsonObject = (JSONObject) JSON.parse(srcList);
            if (jsonObject != null && jsonObject.containsKey("urls")) {
                JSONArray jsonArray = jsonObject.getJSONArray("urls");
                if (jsonArray != null && jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = (JSONObject) jsonArray.get(i);
                        // Each array element is cast to JSONObject; a non-object element throws
                        // and ends the parse through the outer catch.
                        if (item == null || !item.containsKey("url") || !item.containsKey("definition")) {
                            continue;
                        }
                        String definition = item.getString("definition");
                        String url = item.getString("url");
                        if (TextUtils.isEmpty(definition) || TextUtils.isEmpty(url)
                                || !sUserDefIntMap.containsKey(definition)) {
                            LogUtils.error6(TAG, "parseUserInfo, definition or url is invalid, continue!");
                            continue;
                        }
                        Definition definitionBean = new Definition();
                        // This is recorded before the map lookups below. Unknown definition names
                        // were skipped above, so sUserDefIntMap.get finds an entry here.
                        lastDefinition = definitionBean;
                        definitionBean.text = sUserDefStringMap.get(definition);
                        definitionBean.desc = definitionBean.text;
                        definitionBean.quality = sUserDefIntMap.get(definition);
                        definitionBean.url = url;
                        if (item.containsKey("size")) {
                            try {
                                // A bad size is logged and leaves size at its default; the entry
                                // is still added.
                                definitionBean.size = item.getLongValue("size");
                            } catch (Exception e) {
                                LogUtils.error7(TAG, e);
                            }
                        }
                        definitionInfo.addDefinition(definitionBean);
                        // Both selections follow the entry whose code equals currentQuality, e.g.
                        // currentQuality 1 selects the "SD" entry.
                        if (currentQuality == definitionBean.quality) {
                            definitionInfo.setRealDefinition(definitionBean);
                            definitionInfo.setShowingDefinition(definitionBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        LogUtils.debug4(TAG, "parseUserInfo, definitionInfo=" + definitionInfo);
        List<Definition> originDefList = definitionInfo.getDefinitionList();
        // Returns null when no entry was parsed, even if the JSON itself was well-formed.
        if (originDefList == null || originDefList.size() <= 0) {
            return null;
        }

        // Reorders the entries into the order 4, 0, 1, 2, 5 and drops other codes, such as 99 for
        // 4K; unlike parseUpsInfo, there is no minimum of two. Example: urls HD then FD with
        // currentQuality 5 give the list [HD (0), FD (5)] with FD selected.
        int[] validQualityArray = {4, 0, 1, 2, 5};
        List<Definition> finalList = new ArrayList<Definition>();
        for (int i = 0; i < validQualityArray.length; i++) {
            int targetDef = validQualityArray[i];
            for (Definition rawDef : originDefList) {
                if (targetDef == rawDef.quality) {
                    finalList.add(rawDef);
                }
            }
        }

        definitionInfo.setDefinitionList(finalList);
        // Without a match, both selections fall back to the last valid entry read from urls.
        if (definitionInfo.getRealDefinition() == null) {
            definitionInfo.setRealDefinition(lastDefinition);
        }
        if (definitionInfo.getShowingDefinition() == null) {
            definitionInfo.setShowingDefinition(lastDefinition);
        }

        return definitionInfo;
    }

    /**
     * HLS解析
     */
    public static DefinitionInfo parseHlsInfo(String url, String jsonArrayStr, int qualityType, int initialHeight) {
        if (TextUtils.isEmpty(jsonArrayStr)) {
            return null;
        }

        DefinitionInfo definitionInfo = new DefinitionInfo();
        try {
            JSONArray jsonArray = (JSONArray) JSONArray.parse(jsonArrayStr);
            LogUtils.error6(TAG, "parseUpsInfo, jsonObject=" + jsonArray);
            if (jsonArray != null && jsonArray.size() > 0) {
                // Each object becomes one option. All options share the same url and differ by
                // programId, and entries without a positive width and height are skipped.
                for (Object jsonObject : jsonArray) {
                    LogUtils.error6(TAG, "parseUpsInfo, object=" + jsonObject);
                    if (jsonObject == null || !(jsonObject instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject item = (JSONObject) jsonObject;
                    int program = item.getIntValue("program");
                    int width = item.getIntValue("width");
                    int height = item.getIntValue("height");
                    int bps = item.getIntValue("bps");
                    LogUtils.error6(TAG, "parseUpsInfo, width=" + width + ", height=" + height +
                                    ", program=" + program);
                    if (width <=0 || height <= 0) {
                        continue;
                    }

                    // The label uses the shorter side, while quality is always the height:
                    // 1920x1080 gives "1080 P" with quality 1080, and 720x1280 gives "720 P" with
                    // quality 1280.
                    int quality = height;
                    if (width > height) {
                        quality = height;
                    } else if (width < height) {
                        quality = width;
                    }
                    String resText = String.valueOf(quality) + " P";
                    Definition definition = new Definition();
                    definition.text = resText;
                    definition.desc = resText;
                    definition.quality = height;
                    definition.url = url;
                    definition.programId = String.valueOf(program);
                    definition.width = width;
                    definition.height = height;
                    definition.bps = bps;

                    // Options with the same height collapse to the first one read.
                    definitionInfo.addDefinition(definition);
                }

                List<Definition> list = definitionInfo.getDefinitionList();
                // Fewer than two distinct heights returns null; this return is inside the try, so
                // the final log line is skipped.
                if (list == null || list.size() < 2) {
                    return null;
                }
                //排序
                if (list != null && list.size() > 0) {
                    // Sorts the live list in place by descending height.
                    Collections.sort(list, new Comparator<Definition>() {
                        @Override
                        public int compare(Definition o1, Definition o2) {
                            return o2.quality - o1.quality;
                        }
                    });

                    // Heights are unique after addDefinition, so at most one option matches
                    // initialHeight; if none matches, both selections stay null at this point.
                    for (Definition def : list) {
                        if (def.height == initialHeight) {
                            definitionInfo.setRealDefinition(def);
                            definitionInfo.setShowingDefinition(def);
                        }
                    }
                }

                String adjustDef = ConfigUtils.getConfig("playerAutoAdjustDefinition");
                LogUtils.warn4(TAG, "parseUpsInfo, playerAutoAdjustDefinition=" + adjustDef);
                // When the config parses to a JSON object, an automatic option with code 3 and an
                // empty url is appended after the sorted entries and becomes the shown selection,
                // while the real selection stays the matched height. addDefinition drops it if a
                // rendition has height 3.
                if (!TextUtils.isEmpty(adjustDef)) {
                    try {
                        JSONObject configJson = JSON.parseObject(adjustDef);
                        if (configJson != null) {
                            //添加自动
                            Definition autoDef = new Definition();
                            autoDef.text = "自动";
                            autoDef.desc = "自动";
                            autoDef.quality = 3;
                            autoDef.url = "";
                            definitionInfo.addDefinition(autoDef);
                            definitionInfo.setShowingDefinition(autoDef);
                        }
                    } catch (Exception e) {
                        LogUtils.error7(TAG, e);
                    }
                }
            }

            LogUtils.error6(TAG, "parseUpsInfo, definitionInfo=" + definitionInfo);
        } catch (Throwable e) {
            // Any failure is logged and the partly filled info is returned, not null.
            LogUtils.error7(TAG, e);
        }
        return definitionInfo;
    }

    /**
     * Maps the codes returned by getDefaultDefinition to labels: 3 gives "540P" and 4 falls to the
     * default "720P"; 5 gives "1080P", and 1 or 2 give "360P".
     */
    public static final String mapDefinitionString(int definition) {
        String desc;
        switch (definition) {
            case 5:
                desc = "1080P";
                break;
            case 3:
                desc = "540P";
                break;
            case 1:
            case 2:
                desc = "360P";
                break;
            default:
                desc = "720P";
                break;
        }
        return desc;
    }

    public static void setDeviceLevel(String level) {
        LogUtils.debug4(TAG, "setDeviceLevel, level=" + level);
        // Empty values are ignored, so an existing level is kept; once a level is set,
        // getDefaultDefinition skips the monitor query.
        if (!TextUtils.isEmpty(level)) {
            sDeviceLevel = level;
        }
    }

    /**
     * 默认清晰度的字符串形式
     */
    public static String getDefaultDefinitionString(Context context) {
        int defaultQuality = getDefaultDefinition(context);
        return mapDefinitionString(defaultQuality);
    }

    /**
     * 返回int类型清晰度
     */
    public static int getDefaultDefinition(Context context) {
        // A null context returns 4 at once, skipping both the device check and the network check.
        if (context == null) {
            return 4;
        }
        int definition = 4;
        // The monitor is queried only while the cached level is empty, and UNKNOWN counts as low;
        // a failed query leaves the level empty, so the next call tries again.
        if (TextUtils.isEmpty(sDeviceLevel)) {
            try {
                DevicePerformanceToolset.LEVEL level = MonitorFactory.getMonitorContext().getDevicePerformanceToolset().getPerformanceLevel(context);
                LogUtils.warn4(TAG, "getDefaultDefinition, deviceLevel=" + level);
                switch (level) {
                    case UNKNOWN: // 未知按低端处理
                    case LOW:
                        sDeviceLevel = DEVICE_LOW;
                        break;
                    case MIDDLE:
                        sDeviceLevel = DEVICE_MID;
                    case HIGH:
                        sDeviceLevel = DEVICE_HIGH;
                        break;
                }
            } catch (Throwable e) {
                LogUtils.error7(TAG, e);
            }
        }
        // High or medium levels give 4, low gives 3, and any other string keeps 4.
        if (!TextUtils.isEmpty(sDeviceLevel)) {
            if (DEVICE_HIGH.equalsIgnoreCase(sDeviceLevel)
                    || DEVICE_MID.equalsIgnoreCase(sDeviceLevel)) {
                definition = 4;
            } else if (DEVICE_LOW.equalsIgnoreCase(sDeviceLevel)) {
                definition = 3;
            }
        }
        LogUtils.debug4(TAG, "getDefaultDefinition, sDeviceLevel=" + sDeviceLevel + ", by deviceLevel, definition=" + definition);

        // 根据DTN的QOS或网络类型判断清晰度
        if (ConfigUtils.getConfigBoolean("beevideo_use_dtn_qos_when_get_definition", true)) {
            DTNNetworkTools.NetworkQos quality = DTNNetworkTools.getCurrentQos();
            switch (quality) {
                case Good:
                    definition = 4;
                    break;
                default:
                    definition = 3;
                    break;
            }
            LogUtils.debug4(TAG, "getDefaultDefinition, useDtnQus, quality=" + quality + ", finalDefinition=" + definition);
        } else {
            NetworkUtil.refreshNetworkState();
            NetworkUtil.Network network = NetworkUtil.getNetworkType(context);
            if (network != NetworkUtil.Network.NETWORK_WIFI) {
                definition = 3;
            }
            LogUtils.debug4(TAG, "getDefaultDefinition, network=" + network + ", finalDefinition=" + definition);
        }
        return definition;
    }
}
