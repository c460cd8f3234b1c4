/*
 * Reads location-service switches and parameters from a remote key/value configuration and turns
 * them into typed values for the rest of the location code. Every lookup goes through
 * getSwitchValueFromConfigService, which returns the caller's default (an empty string in the
 * one-argument form) when there is no micro application context, when the current process is
 * neither the main nor the lite process, or when the lookup throws. The typed getters then parse
 * that string in one of several formats: integer switches, second counts converted to
 * milliseconds, comma-separated bizType lists, "1|..." flagged lists, "bizType|seconds" maps and
 * "bizType:x:y" triples. Each falls back to its own default on empty or unparseable text. The
 * class keeps no state of its own, so each call repeats the lookup.
 */
package com.alipay.mobilelbs.biz.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.TimeUnit;

/**
 * 配置开关信息
 */
public class LBSSwitchConfig {

    /**
     * Tag passed to every trace log call in this class.
     */
    public static final String TAG = "LBSSwitchConfig";
    /**
     * Fallback capacity returned by getConfigRegeoCacheSize when the size key is unset or not an
     * integer.
     */
    private static final int REGEO_CACHE_SIZE = 100;
    /**
     * Version suffix appended to reverse-geocode cache keys when REGEOCODE_CACHE_VERSION is unset;
     * because the version is part of the key, configuring a different version such as "2.0" yields
     * keys ending in "#2.0" that no longer match entries stored under "#1.0".
     */
    private static String REGEO_CACHE_VERSION = "1.0";

    /**
     * 通用开关状态
     */
    public static final int CONFIG_KEY_SWITCH_CLOSE = 0;
    public static final int CONFIG_KEY_SWITCH_OPEN = 1;

    /**
     * 根据bizType返回是否检查定位权限
     */
    public static final String CONFIG_KEY_CHECK_LOCATION_PERMISSION_SWITCH = "check_location_permission_switch";
    /**
     * True only when bizType is one exact entry of the comma-separated list stored under the key;
     * an empty or null bizType is false without any lookup.
     */
    public static boolean isCONFIG_KEY_CHECK_LOCATION_PERMISSION_SWITCH(String bizType){
        return isBizTypeInConfigList(bizType, CONFIG_KEY_CHECK_LOCATION_PERMISSION_SWITCH);
    }

    /**
     * 连续定位的业务间隔时间配置
     */
    public static final String CONTINUE_LOCATION_LIMIT_KEY = "continue_location_limit_key";

    /**
     * 定位业务黑名单
     */
    public static final String CONFIG_KEY_LOCATE_BLACKLIST_BIZTYPE = "locate_blacklist_biztype";
    /**
     * Same exact-entry match as the other list checks, applied to the blacklist key.
     */
    public static boolean isInCONFIG_KEY_LOCATE_BLACKLIST_BIZTYPE(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_LOCATE_BLACKLIST_BIZTYPE);
    }

    /**
     * 特殊定位业务白名单
     */
    public static final String CONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE = "locate_special_whitelist_biztype";
    public static boolean isInCONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_SPECIAL_LOCATE_WHITELIST_BIZTYPE);
    }

    /**
     * 单次定位缓存到SP开关
     */
    public static final String LOCATION_CACHE_TO_SP = "location_cache_to_sp";
    /**
     * The cache-to-SP switch reads 0 (open) when unset or unparseable, so caching stays on unless
     * the key is configured as 1.
     */
    public static final int LOCATION_CACHE_TO_SP_OPEN = 0;
    public static final int LOCATION_CACHE_TO_SP_CLOSE = 1;

    /**
     * 获取反地理编码key值用的版本号
     */
    public static final String REGEOCODE_CACHE_VERSION = "regeocode_cache_version";

    /**
     * 单次定位缓存的有效时间（秒）
     */
    public static final String LBSLOCATION_VALID_TIME = "lbslocation_valid_time";
    /**
     * Expressed in seconds; getConfigLocationValidTime converts it, so the fallback validity is
     * 3,600,000 ms.
     */
    private static final long LOCATION_VALID_TIME = 3600;

    /**
     * 反地理编码缓存大小
     */
    public static final String REGEOCODE_CACHE_SIZE = "regeocode_cache_size";

    /**
     * 反地理编码是否缓存到SP
     */
    public static final String REGEOCODE_CACHE_TO_SP = "regeocode_cache_to_sp";
    public static final int REGEOCODE_CACHE_TO_SP_OPEN = 0;
    public static final int REGEOCODE_CACHE_TO_SP_CLOSE = 1;

    /**
     * getLastKnownLocation 接口日志开关
     */
    public static final String CONFIG_KEY_GETLASTKNOWN_LOCATION_SWITCH = "getlastknown_location_log_switch";
    /**
     * True only when the configured integer is exactly 1; an unset or non-numeric value parses as
     * 0 and yields false.
     */
    public static boolean isCONFIG_KEY_GETLASTKNOWN_LOCATION_SWITCHEnabled() {
        return 1 == getSwitchValueFromConfig(CONFIG_KEY_GETLASTKNOWN_LOCATION_SWITCH);
    }

    /**
     * 根据bizType返回是否检查timeout参数
     */
    public static final String CONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST = "timeout_param_biztype_whitelist";
    public static boolean isCONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST);
    }

    /**
     * 根据bizType返回是否检查cacheTime参数
     */
    public static final String CONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST = "cachetime_param_biztype_whitelist";
    public static boolean isCONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST);
    }

    /**
     * POI搜索是否全部走RPC
     */
    public static final String CONFIG_KEY_POI_SEARCH_ALL_WITH_RPC ="poi_search_all_with_rpc";
    public static boolean isCONFIG_KEY_POI_SEARCH_ALL_WITH_RPC(){
        // Enabled only by an explicit 1; any other value, including an unset key, keeps this off.
        return 1 == getSwitchValueFromConfig(CONFIG_KEY_POI_SEARCH_ALL_WITH_RPC);
    }


    /**
     * 特定机型上的权限引导配置
     */
    public static final String CONFIG_KEY_LOCATION_AUTHGUIDE_IN_INVALIDROM = "locate_in_invalidrom_key";

    /**
     * 权限引导的业务列表
     */
    public static final String CONFIG_KEY_LOCATION_AUTHGUIDE_KEY = "locate_authguide_biztype_list";
    public static boolean isCONFIG_KEY_LOCATION_AUTHGUIDE_KEY(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_LOCATION_AUTHGUIDE_KEY);
    }
    /**
     * 权限引导延后的业务配置，格式：1|biz1,biz2,...
     */
    public static final String CONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY = "locate_authguide_later_biztype_list";
    /**
     * Only the leading "1|" flag decides the result here; the bizTypes listed after the bar are
     * not consulted.
     */
    public static boolean isCONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY () {
        return isConfigContainsBizTypeOpen(CONFIG_KEY_LOCATION_AUTHGUIDE_LATER_KEY);
    }

    /**
     * 请求是否走netProxy的配置开关
     */
    public static final String CONFIG_KEY_REQUEST_WITH_PROXY = "locate_with_netproxy";

    /**
     * 定位上传开关
     */
    public static final String CONFIG_KEY_UPLOAD_LOCATION_SWITCH = "locate_upload_switch";
    public static boolean isCONFIG_KEY_UPLOAD_LOCATION_SWITCH() {
        // Upload is off by default: the switch must be configured as exactly 1.
        return getSwitchValueFromConfig(CONFIG_KEY_UPLOAD_LOCATION_SWITCH) == 1;
    }

    /**
     * 连续定位记录间隔时间（秒）
     */
    private static final String CONFIG_KEY_CONTINUELOCATION_RECORD_INTERVAL_TIME = "continuelocation_record_interval_time";

    public static final String CONFIG_KEY_UPLOAD_LOCATION_KEY = "locate_upload_time";

    private static final String CONFIG_STARTUP_UPLOAD_TIME_KEY = "configStartUpUploadTime";
    private static final String CONFIG_UPLOAD_LOCATION_TIMEOUT = "config_upload_location_timeout";
    /**
     * These fallbacks are already in milliseconds (600,000 for both upload intervals and 180,000
     * for the timeout), while configured values for the same keys are read as seconds and
     * multiplied by 1000.
     */
    private static final long CONFIG_KEY_UPLOAD_LOCATION_TIME = TimeUnit.MINUTES.toMillis(10);
    private static final long CONFIG_KEY_START_UP_UPLOAD_LOCATION_TIME = TimeUnit.MINUTES
            .toMillis(10);
    private static final long CONFIG_UPLOAD_LOCATION_TIMEOUT_TIME = TimeUnit.MINUTES.toMillis(3);

    public static final String CONFIG_KEY_LOCATION_WIFI_AND_GPS = "locate_with_wifi_and_gps";

    /**
     * 定位加密开关
     */
    public static final String CONFIG_KEY_ENCRYPT_KEY = "encrypt_switch_key";

    /**
     * 定位加密开关开启状态
     */
    public static final int CONFIG_KEY_ENCRYPT_OPEN = 0;

    public static final String CONFIG_KEY_NEED_RESIDENT_LOCATION = "need_resident_location_compensation";
    /**
     * 扫描时是否阻塞定位
     */
    public static final String CONFIG_KEY_LOCATION_BLOCK_FOR_SCAN = "location_block_for_scan";

    /**
     * 定位失败时使用GPS定位
     */
    public static final String CONFIG_KEY_LOCATION_WITH_GPS_WHEN_LOCATE_FAILED = "locate_with_gps_when_location_failed";

    /**
     * 定位广播开关： location_broadcast_key
     */
    public static final String CONFIG_KEY_LOCATION_BROADCAST = "location_broadcast_key";
    /**
     * Broadcast switch values as returned by getConfigLocationBroadcast; 0 is also what an unset
     * key reads as.
     */
    public static final int CONFIG_KEY_CANCEL_LOCATION_BROADCAST = 1;
    public static final int CONFIG_KEY_KEEP_LOCATION_BROADCAST = 0;

    public static final String CONFIG_KEY_REQUEST_RULE_VERIFY_KEY = "locate_requestrule_verify_key";
    public static boolean isCONFIG_KEY_REQUEST_RULE_VERIFY_KEY(String bizType) {
        return isBizTypeInConfigList(bizType, CONFIG_KEY_REQUEST_RULE_VERIFY_KEY);
    }

    /**
     * 定位精度优化的业务列表
     */
    public static String getCONFIG_KEY_LOCATE_OPTIMIZE_BIZLIST() {
        // Returns the raw configured text, or an empty string when unset or unreachable; any
        // parsing is left to the caller.
        return getSwitchValueFromConfigService("locate_optimize_bizList");
    }

    /**
     * 定位精度优化的精度配置
     */
    public static String getCONFIG_KEY_LOCATE_OPTIMIZE_ACCURACY() {
        return getSwitchValueFromConfigService("locate_optimize_accuracy");
    }

    /**
     * 定位加密开关关闭状态
     */
    public static final int CONFIG_KEY_ENCRYPT_CLOSE = 1;

    /**
     * 城市变化广播开关配置
     */
    private static final String CONFIG_KEY_LOCATION_CITY_CHANGE_BROADCAST = "location_city_change_broadcast";

    /**
     * wifi定位关闭开关
     */
    public static final String LBS_WIFI_LOCATION_SWITCH = "android_wifi_location_close";

    /**
     * 定位补偿的业务列表
     */
    public static String android_locate_compensation_bizList() {
        return getSwitchValueFromConfigService("android_locate_compensation_bizList");
    }

    public static String crossapp_available_milliseconds(){
        return getSwitchValueFromConfigService("crossapp_available_milliseconds");
    }

    public static String getLBS_WIFI_LOCATION_SWITCH() {
        return getSwitchValueFromConfigService(LBS_WIFI_LOCATION_SWITCH);
    }

    /**
     * 无定位权限时的wifi定位配置
     */
    public static String android_wifi_location_when_no_auth() {
        return getSwitchValueFromConfigService("android_wifi_location_when_no_auth");
    }

    /**
     * 配置格式：bizType:x:y,...；只返回bizType完全一致且包含3段的项
     */
    public static String[] getAuthGuideConfigValue(String type) {
        String[] result = null;
        // Expected format is comma-separated "bizType:x:y" entries; the contains check rejects
        // early when the type text appears nowhere in the value.
        String value = getSwitchValueFromConfigService(CONFIG_KEY_LOCATION_AUTHGUIDE_IN_INVALIDROM);
        LoggerFactory.getTraceLogger().info(TAG, "getAuthGuideConfigValue, bizType=" + type + ",list=" + value);
        // A null value is treated like an empty one by TextUtils.isEmpty, so a missing key returns
        // null.
        if (TextUtils.isEmpty(value) || !value.contains(type)) {
            return result;
        }
        try {
            String[] values = value.split(",");
            for(int i=0; i<values.length; i++) {
                String sub = values[i];
                // startsWith admits prefixes, e.g. type "ab" also matches the entry "abc:1:2"; the
                // exact comparison below rejects that entry and the scan continues with the next
                // one.
                if (sub.startsWith(type)) {
                    result = sub.split(":");
                    // An entry that starts with the type but does not split into exactly three
                    // parts ends the scan with null, even if a later entry would have matched.
                    if (result.length != 3) {
                        result = null;
                        break;
                    }
                    // Example: value "abc:1:2,ab:3:4" with type "ab" skips "abc" here, then
                    // returns {"ab","3","4"} from the second entry.
                    if (type.equals(result[0])) {
                        break;
                    }
                    result = null;
                }
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getAuthGuideConfigValue, th=" + th);
            result = null;
        }
        return result;
    }

    /**
     * 定位广播开关getSwitchValueFromConfig
     * 0:保持开启，1:关闭
     */
    public static int getConfigLocationBroadcast() {
        String str = getSwitchValueFromConfigService(CONFIG_KEY_LOCATION_BROADCAST);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigLocationBroadcast, str=" + str);
        // Unset reads as 0, meaning the location broadcast is kept; an unparseable value also
        // stays 0 because the parse failure leaves the initial value.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
        }
        return value;
    }

    /**
     * 定位广播开关getSwitchValueFromConfig
     * 0:保持开启，1:关闭
     */
    public static boolean isCONFIG_KEY_KEEP_LOCATION_BROADCAST() {
        // Keeping the broadcast is the default, so this is true unless the key is configured to a
        // non-zero integer.
        return getConfigLocationBroadcast() == 0;
    }

    /**
     * 定位加密开关getSwitchValueFromConfig
     * 0：开启加密定位 1：关闭加密定位
     */
    private static int getEncryptLocationFlag() {
        String  state = getSwitchValueFromConfigService(CONFIG_KEY_ENCRYPT_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getGpsSwitchPermissionCheckFlag, state=" + state);
        if (TextUtils.isEmpty(state)) {
            // Unlike the other switches this one defaults to 1, so with the key unset or
            // unparseable encryption counts as closed and isEncryptLocationClose returns true.
            return 1;
        }
        int value = 1;
        try {
            value = Integer.parseInt(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getGpsSwitchPermissionCheckFlag, e.getMessage=" + e.getMessage());
        }
        return value;
    }

    /**
     * 定位加密是否关闭
     */
    public static boolean isEncryptLocationClose(){
        // Only 1 counts as closed; 0 (CONFIG_KEY_ENCRYPT_OPEN) or any other integer means not
        // closed.
        return getEncryptLocationFlag() == 1;
    }

    /**
     * 城市变化广播开关配置,默认不开启
     */
    private static int getConfigCityChangeBroadcast() {
        String str = getSwitchValueFromConfigService(CONFIG_KEY_LOCATION_CITY_CHANGE_BROADCAST);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigCityChangeBroadcast, str=" + str);
        if (TextUtils.isEmpty(str)) {
            // Unset or unparseable reads as 0, so the city-change broadcast stays disabled unless
            // the key is exactly 1.
            return 0;
        }
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
        }
        return value;
    }

    /**
     * 城市变化广播开关配置,默认不开启
     */
    public static boolean isConfigCityChangeBroadcastEnabled() {
        return getConfigCityChangeBroadcast() == 1;
    }

    /**
     * 连续定位记录间隔，默认60秒
     */
    public static long getConfigOfContinueLocationRecordIntervalTime() {
        String str = getSwitchValueFromConfigService(CONFIG_KEY_CONTINUELOCATION_RECORD_INTERVAL_TIME);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigOfContinueLocationRecordIntervalTime, str=" + str);
        if (!TextUtils.isEmpty(str)) {
            try {
                // The configured value is in seconds, e.g. "30" gives 30,000 ms; a value
                // Long.parseLong rejects is logged and falls through to the 60-second default.
                return TimeUnit.SECONDS.toMillis(Long.parseLong(str));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
            }
        }
        return TimeUnit.SECONDS.toMillis(60);     // 默认值
    }

    public static boolean isCONFIG_KEY_LOCATION_BLOCK_FOR_SCANClose() {
        // Returns true also when the key is unset or unparseable, since getSwitchValueFromConfig
        // yields 0 in those cases.
        return getSwitchValueFromConfig(CONFIG_KEY_LOCATION_BLOCK_FOR_SCAN) == 0;
    }

    /**
     * 单次定位缓存配置
     *
     * @return int
     */
    private static int getConfigLocationCacheToSp() {
        String state = getSwitchValueFromConfigService(LOCATION_CACHE_TO_SP);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigLocationCacheToSp, state=" + state);
        // Default 0 equals LOCATION_CACHE_TO_SP_OPEN, so caching to SP stays on unless configured
        // as 1.
        if (TextUtils.isEmpty(state)) {
            return 0;
        }
        int value = 0;
        try {
            value = Integer.parseInt(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigLocationCacheToSp, e.getMessage=" + e.getMessage());
        }
        return value;
    }

    /**
     * isConfigLocationCacheToSpClose
     *
     * @return boolean
     */
    public static boolean isConfigLocationCacheToSpClose() {
        // Closed only for an explicit 1; any other integer, including the default 0, leaves
        // caching on.
        return getConfigLocationCacheToSp() == LOCATION_CACHE_TO_SP_CLOSE;
    }

    /**
     * 反地理编码缓存到SP的值
     *
     * @return int
     */
    public static int getConfigRegeoCacheToSp() {
        String state = getSwitchValueFromConfigService(REGEOCODE_CACHE_TO_SP);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigRegeoCacheToSp, state=" + state);
        if (TextUtils.isEmpty(state)) {
            // Default 0 equals REGEOCODE_CACHE_TO_SP_OPEN, so reverse-geocode caching to SP stays
            // on unless configured as 1.
            return 0;
        }
        int value = 0;
        try {
            value = Integer.parseInt(state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigRegeoCacheToSp, e.getMessage=" + e.getMessage());
        }
        return value;
    }

    /**
     * isConfigRegeoCacheToSpClosed
     *
     * @return boolean
     */
    public static boolean isConfigRegeoCacheToSpClosed() {
        return getConfigRegeoCacheToSp() == REGEOCODE_CACHE_TO_SP_CLOSE;
    }

    /**
     * 获取单次定位缓存的有效时间
     *
     * @return long
     */
    public static long getConfigLocationValidTime() {
        String str = getSwitchValueFromConfigService(LBSLOCATION_VALID_TIME);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigLocationValidTime, str=" + str);
        long validTime;
        if (!TextUtils.isEmpty(str)) {
            try {
                validTime = Long.parseLong(str);
                // Configured in seconds, e.g. "600" gives 600,000 ms; a parse failure falls
                // through to the LOCATION_VALID_TIME fallback below.
                return TimeUnit.SECONDS.toMillis(validTime);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
            }
        }
        return TimeUnit.SECONDS.toMillis(LOCATION_VALID_TIME);
    }

    /**
     * 获取启动上传的时间
     *
     * @return long
     */
    public static long getConfigStartUpUploadTime() {
        String str = getSwitchValueFromConfigService(CONFIG_STARTUP_UPLOAD_TIME_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigStartUpUploadTime, str=" + str);
        // Empty or unparseable text returns the millisecond fallback; a parsed value is read as
        // seconds, so "300" returns 300,000 ms and "0" returns 0 rather than the fallback.
        if (TextUtils.isEmpty(str)) {
            return CONFIG_KEY_START_UP_UPLOAD_LOCATION_TIME;
        }
        long time = 0;
        try {
            time = Long.parseLong(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigUploadLocationTime,e=" + e.getMessage());
            return CONFIG_KEY_START_UP_UPLOAD_LOCATION_TIME;
        }
        return time * 1000;
    }

    /**
     * getConfigUploadLocationTime
     *
     * @return long
     */
    public static long getConfigUploadLocationTime() {

        // Same seconds-to-milliseconds handling as the start-up time, with the 10-minute fallback.
        String str = getSwitchValueFromConfigService(CONFIG_KEY_UPLOAD_LOCATION_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigUploadLocationTime, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_KEY_UPLOAD_LOCATION_TIME;
        }
        long time = 0;
        try {
            time = Long.parseLong(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigUploadLocationTime,e=" + e.getMessage());
            return CONFIG_KEY_UPLOAD_LOCATION_TIME;
        }
        return time * 1000;
    }

    public static long getConfigUploadLocationTimeOut() {

        // Same seconds-to-milliseconds handling, with the 3-minute (180,000 ms) fallback.
        String str = getSwitchValueFromConfigService(CONFIG_UPLOAD_LOCATION_TIMEOUT);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigUploadLocationTimeOut, str=" + str);
        if (TextUtils.isEmpty(str)) {
            return CONFIG_UPLOAD_LOCATION_TIMEOUT_TIME;
        }
        long time = 0;
        try {
            time = Long.parseLong(str);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigUploadLocationTime,e=" + e.getMessage());
            return CONFIG_UPLOAD_LOCATION_TIMEOUT_TIME;
        }
        return time * 1000;
    }
    /**
     * 获取缓存的容量
     *
     * @return int
     */
    public static int getConfigRegeoCacheSize() {
        String cacheSize = getSwitchValueFromConfigService(REGEOCODE_CACHE_SIZE);
        LoggerFactory.getTraceLogger().info(TAG, "getConfigRegeoCacheSize, cacheSize=" + cacheSize);
        if (TextUtils.isEmpty(cacheSize)) {
            return REGEO_CACHE_SIZE;
        }
        // Starting from REGEO_CACHE_SIZE keeps the fallback of 100 when parsing fails; a parsed
        // value is returned as is, without range checks.
        int value = REGEO_CACHE_SIZE;
        try {
            value = Integer.parseInt(cacheSize);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "e.getMessage=" + e.getMessage());
        }
        return value;
    }

    /**
     * 依据经纬度和regeo的版本配置得到反地理编码的CacheKey
     *
     * @param lat 纬度
     * @param lon 经度
     * @param pre 精度，大于6时使用10位geohash，否则8位
     * @return cachekey
     */
    public static String getRegeoKeyByRegeoVersionAndLatLonPoint(double lat, double lon, int pre) {
        String reVersion = getSwitchValueFromConfigService(REGEOCODE_CACHE_VERSION);
        LoggerFactory.getTraceLogger().info(TAG, "getRegeoKeyByRegeoVersionAndLatLonPoint, reVersion=" + reVersion + ", lat=" + lat + ", lon=" + lon);
        // A configured version replaces the "1.0" fallback, so changing it moves every lookup to a
        // fresh set of keys.
        if (TextUtils.isEmpty(reVersion)) {
            reVersion = REGEO_CACHE_VERSION;
        }
        return getKeyFromLatLonPoint(lat, lon, pre, reVersion);
    }

    /**
     * 根据经纬度和版本得到CacheKey
     *
     * @param lat     纬度
     * @param lon     经度
     * @param pre     精度，大于6时使用10位geohash，否则8位
     * @param version key的版本
     * @return cachekey
     */
    private static String getKeyFromLatLonPoint(double lat, double lon, int pre, String version) {
        String geoKey = "";
        try {
            // The key is the encoded string from GeoHash.encodeLatLon with length 10 when pre is
            // above 6 and 8 otherwise, plus "#" and the version; e.g. pre 7 gives a 10-character
            // code followed by "#1.0" with the fallback version.
            geoKey = GeoHash.encodeLatLon(lat, lon, pre > 6 ? 10 : 8) + "#" + version;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "getKeyFromLatLonPoint, error, t.message=" + t.getMessage());
        }
        // If encoding throws, the error is logged and the empty initial key is returned, so
        // callers get "" rather than an exception.
        return geoKey;
    }

    /**
     * 获取bizType对应的连续定位间隔时间，配置格式：bizType|秒,bizType|秒
     * @param bizType 业务类型
     * @return long 毫秒，未配置或解析失败时返回-1
     */
    public static long getContinueIntervalTime(String bizType) {
        // An empty or null bizType returns -1 before the configuration is read; -1 is also the
        // result for an unset key, an absent bizType or an unparseable number.
        if(TextUtils.isEmpty(bizType)){
            LoggerFactory.getTraceLogger().info(TAG, "getContinueIntervalTime, bizType=" + bizType);
            return -1;
        }
        String switchValue = getSwitchValueFromConfigService(CONTINUE_LOCATION_LIMIT_KEY);
        LoggerFactory.getTraceLogger().info(TAG, "getContinueIntervalTime, bizType=" + bizType +",switchValue="+switchValue);
        long result = -1;
        if(TextUtils.isEmpty(switchValue)){
            return result;
        }
        // Trace for "scan|5,map|10": bizType "map" cuts the text after "map|" to "10" and returns
        // 10,000 ms; bizType "scan" cuts to "5,map|10", trims at the comma to "5" and returns
        // 5,000 ms.
        if(switchValue.contains(bizType)){
            String  subStrKeywords = bizType + "|";
            try {
                switchValue = switchValue.substring(switchValue.indexOf(subStrKeywords) + subStrKeywords.length());
                int i = switchValue.indexOf(",");
                if(i!=-1){
                    switchValue = switchValue.substring(0, i);// 取出对应的值
                }
                LoggerFactory.getTraceLogger().info(TAG, "switchValue = "+switchValue);
                // The multiplication happens only after a successful parse, so a failed parse
                // leaves result at -1.
                result = 1000L * Long.parseLong(switchValue);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().info(TAG, "switchValue error "+e.getMessage());
            }
        }
        return result;
    }

    /**
     * 读取逗号分隔的三个整数配置，少于三项时返回全0，解析失败时保留已解析的值
     *
     * @param key key
     * @return long[3]
     */
    public static long[] getNonBusinessParamFromConfig(String key) {
        String configValue = getSwitchValueFromConfigService(key);
        LoggerFactory.getTraceLogger().info(TAG, "getSwitchValueFromConfig,key=" + key + ",configValue=" + configValue);
        // Starts as {0,0,0}; this is returned unchanged for an unset key or fewer than three
        // comma-separated items, and extra items beyond the third are ignored.
        long[] result = new long[]{0, 0, 0};
        if (TextUtils.isEmpty(configValue)) {
            return result;
        }
        try {
            String[] values = configValue.split(",");
            if (values.length < 3) {
                return result;
            }
            // Items are parsed in order and a failure stops the rest, so "5,x,7" yields {5,0,0}.
            result[0] = Integer.parseInt(values[0]);
            result[1] = Integer.parseInt(values[1]);
            result[2] = Integer.parseInt(values[2]);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUploadLocationSwitch, e.getMessage=" + e.getMessage());
        }
        return result;
    }

    /**
     * 获取整数形式的开关配置，未配置或解析失败时返回0
     *
     * @param key key
     * @return int
     */
    public static int getSwitchValueFromConfig(String key) {
        String configValue = getSwitchValueFromConfigService(key);
        LoggerFactory.getTraceLogger().info(TAG, "getSwitchValueFromConfig,key=" + key + ",configValue=" + configValue);
        // Unset text and non-integer text both give 0, so callers cannot tell an explicit 0 from a
        // missing key.
        if (TextUtils.isEmpty(configValue)) {
            return 0;
        }
        int value = 0;
        try {
            value = Integer.parseInt(configValue);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getUploadLocationSwitch, e.getMessage=" + e.getMessage());
        }
        return value;
    }

    /**
     * 从service中获取配置信息
     *
     * @param key key
     * @return String, key对应的结果字符串
     */
    public static String getSwitchValueFromConfigService(String key) {
        // Delegates with an empty default, so callers of this form see "" whenever the value
        // cannot be read.
        return getSwitchValueFromConfigService(key, "");
    }

    /**
     * 从service中获取配置信息
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return String, key对应的结果字符串
     */
    public static String getSwitchValueFromConfigService(String key, String defaultValue) {
        // The default is returned unchanged on every early exit and when the lookup throws,
        // because configValue is only reassigned by a successful call.
        String configValue = defaultValue;
        try {
            if (LauncherApplicationAgent.getInstance().getMicroApplicationContext() == null) {
                LoggerFactory.getTraceLogger().info(TAG, "microApplicationContext not found");
                return configValue;
            }
            // Lookups run only in the main or lite process; in any other process every switch
            // reads as its default.
            if (!LoggerFactory.getProcessInfo().isMainProcess() && !LoggerFactory.getProcessInfo().isLiteProcess()) {
                LoggerFactory.getTraceLogger().info(TAG, "current process is not mainprocess or liteprocess");
                return configValue;
            }
            configValue = TianyanLoggingStatus.getConfigValueByKey(key, defaultValue);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "t.msg=" + t);
        }
        return configValue;
    }


    /**
     * 判断bizType是否在config的名单里面
     *
     * @param bizType   Biz Type
     * @param configKey key
     * @return boolean,是否命中
     */
    public static boolean isBizTypeInConfigList(String bizType, String configKey) {
        // Matching is exact and untrimmed, so in "a, b" the second entry is " b" and does not
        // match "b".
        LoggerFactory.getTraceLogger().info(TAG, "isBizTypeInConfigList, bizType=" + bizType + ",configKey="+configKey);
        if (TextUtils.isEmpty(bizType)) {
            return false;
        }
        String blackListStr = getSwitchValueFromConfigService(configKey);
        LoggerFactory.getTraceLogger().info(TAG, "blackListStr=" + blackListStr);
        if (TextUtils.isEmpty(blackListStr)) {
            return false;
        }
        // Entries are compared one by one with equals, so "map" does not match "mapx" or "map2".
        String[] bizTypeArray = blackListStr.split(",");
        if (bizTypeArray == null || bizTypeArray.length == 0) {
            return false;
        }
        for (int i = 0; i < bizTypeArray.length; i++) {
            if (bizType.equals(bizTypeArray[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean fl_lbs_exp_white_biz(String subAppid) {
        // Compares the whole configured value, not a list, against subAppid; the built-in default
        // "utilities" is used when the value cannot be read, and a null subAppid always gives
        // false.
        String biz = getSwitchValueFromConfigService("fl_lbs_exp_white_biz", "utilities");
        if (biz.equals(subAppid)) {
            return true;
        }
        return false;
    }

    /**
     * 判断type是否在config的名单里面，配置格式：1|type1,type2
     * @param type 业务类型
     * @param configKey key
     */
    public static boolean isConfigContainsBizType(String type, String configKey) {
        String configValue = getSwitchValueFromConfigService(configKey);
        LoggerFactory.getTraceLogger().info(TAG, "type="+type+",value="+configValue);
        if (TextUtils.isEmpty(configValue)) {
            return false;
        }
        // The value must be "1|" followed by a comma list; e.g. "1|a,b" with type "b" is true,
        // "0|a,b" is false and "1|a|b" splits into three parts and is false.
        String[] results = configValue.split("\\|");
        if (results.length != 2) {
            return false;
        } else if (!"1".equals(results[0])) {
            return false;
        }
        // Split drops trailing empty strings, so "1|" alone yields one part and was already
        // rejected above.
        String[] types = results[1].split(",");
        boolean ret = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 配置格式为 1|...，首段为1时表示开启
     * @param configKey 配置key
     * @return false 未开启；true：开启；
     */
    public static boolean isConfigContainsBizTypeOpen(String configKey) {
        String configValue = getSwitchValueFromConfigService(configKey);
        LoggerFactory.getTraceLogger().info(TAG, "configValue="+configValue);
        if (TextUtils.isEmpty(configValue)) {
            return false;
        }
        // Same "flag|list" shape check as isConfigContainsBizType; "1|x" returns true, while "1"
        // without a bar or with two bars returns false.
        String[] results = configValue.split("\\|");
        if (results.length != 2) {
            return false;
        } else if ("1".equals(results[0])) {
            return true;
        }
        return  false;
    }

}
