/*
 * Decides whether hardware decoding may be used, and tracks one process-wide decoder slot.
 * openOneHWDecoder and closeOneHWDecoder share two static fields: the first caller claims the slot
 * with an integer owner token, and only that token releases it. The canUseHWDecodeBy* checks read
 * remote config through ConfigUtils. Most first consult a global or per-scene enable switch, then
 * reject ids, URLs or decoder names that match a blacklist by substring. Each check returns false
 * for empty input before reading any config.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

public class HWDecUtils {
    private static final String TAG = "HWDecUtils";
    /**
     * Global switch key. canUseHWDecodeByDecoder reads it directly, while the other checks spell
     * out the same string and may add a scene suffix.
     */
    private static final String ENABLED_CORE = "beevideo_android_hwdec_enable";

    //****************************** 一个进程只能开启一路硬解的设置 ************************************
    private static boolean sDecoderOpened = false;
    /**
     * Keeps the last owner after a close. The old value has no effect, because closeOneHWDecoder
     * also requires sDecoderOpened.
     */
    private static int sOpenedByWho = -1;//谁是这个R硬解开启者，主要是用来判定谁释放这个硬解开启权限
    /**
     * If the slot is taken, the result comes from config (default true) and the owner does not
     * change, so a second caller may proceed but can never release the slot. If the slot is free,
     * the caller claims it and gets true.
     */
    public static boolean openOneHWDecoder(int who) {
        LogUtils.error6(TAG, "openOneHWDecoder, who=" + who);
        if (sDecoderOpened) {
            LogUtils.error6(TAG, "openOneHWDecoder, already opened, return false");
            return ConfigUtils.getConfigBoolean("beevideo_enable_multiple_hw_decoder", true);
        } else {
            sDecoderOpened = true;
            sOpenedByWho = who;
            LogUtils.error6(TAG, "openOneHWDecoder, return true, who=" + sOpenedByWho);
            return true;
        }
    }

    public static boolean isHWDecoderOpened() {
        return sDecoderOpened;
    }

    /**
     * A close with a non-matching token, or with nothing open, is ignored. For example, open(1),
     * open(2), close(2) leaves the slot held by 1, and only close(1) frees it.
     */
    public static void closeOneHWDecoder(int who) {
        LogUtils.error6(TAG, "closeOneHWDecoder, sDecoderOpened=" + sDecoderOpened + ", who=" + who);
        if (sDecoderOpened && sOpenedByWho == who) {
            LogUtils.error6(TAG, "closeOneHWDecoder, really Close it");
            sDecoderOpened = false;
        } else {
            LogUtils.error6(TAG, "closeOneHWDecoder, not Opened By you, do nothing!");
        }
    }

    public static boolean canUseHWDecodeByAppId(String appId) {
        return canUseHWDecodeByAppId(appId, null);
    }

    /**
     * Scene "live" gives the key "beevideo_android_hwdec_enable_live"; a null or empty scene uses
     * the global key. Both default to true when unset. The app-id blacklist key is the same for
     * every scene.
     */
    public static boolean canUseHWDecodeByAppId(String appId, String scene) {
        LogUtils.debug4(TAG, "canUseHWDecodeByAppId, appid=" + appId);
        if (TextUtils.isEmpty(appId)) {
            LogUtils.debug4(TAG, "canUseHWDecodeByAppId, appid is empty, return false");
            return false;
        }

        //1, 开关
        String key = "beevideo_android_hwdec_enable";
        if (!TextUtils.isEmpty(scene)) {
            key = "beevideo_android_hwdec_enable_" + scene;
        }
        boolean value = ConfigUtils.getConfigBoolean(key, true);
        LogUtils.debug4(TAG, "canUseHWDecode, key=" + key + ", value=" + value);

        if (!value) {
            LogUtils.debug4(TAG, "canUseHWDecodeByAppId, hwdec_enable==false, return false");
            return false;
        }

        //2，黑名单拦截
        if (hitBlackList("beevideo_android_hwdec_appid_blacklist", appId)) {
            LogUtils.debug4(TAG, "canUseHWDecodeByAppId, in blacklist, return false");
            return false;
        }

        LogUtils.debug4(TAG, "canUseHWDecodeByAppId, finally return true");
        return true;
    }

    public static boolean canUseHWDecodeByBusinessId(String verifyId) {
        return canUseHWDecodeByBusinessId(verifyId, null);
    }

    /**
     * Same flow as the app-id check, but it tests the id against the businessId blacklist.
     */
    public static boolean canUseHWDecodeByBusinessId(String verifyId, String scene) {
        LogUtils.debug4(TAG, "canUseHWDecodeByBusinessId, businessId=" + verifyId);
        if (TextUtils.isEmpty(verifyId)) {
            LogUtils.debug4(TAG, "canUseHWDecodeByBusinessId, appid is empty, return false");
            return false;
        }

        //1, 开关
        String key = "beevideo_android_hwdec_enable";
        if (!TextUtils.isEmpty(scene)) {
            key = "beevideo_android_hwdec_enable_" + scene;
        }
        boolean value = ConfigUtils.getConfigBoolean(key, true);
        LogUtils.debug4(TAG, "canUseHWDecodeByBusinessId, key=" + key + ", value=" + value);

        if (!value) {
            LogUtils.debug4(TAG, "canUseHWDecodeByBusinessId, hwdec_enable==false, return false");
            return false;
        }

        //2，黑名单拦截
        if (hitBlackList("beevideo_android_hwdec_businessId_blacklist", verifyId)) {
            LogUtils.debug4(TAG, "canUseHWDecodeByBusinessId, in blacklist, return false");
            return false;
        }

        LogUtils.debug4(TAG, "canUseHWDecodeByBusinessId, finally return true");
        return true;
    }

    /**
     * Matches by substring on the raw config string, without splitting it. Blacklist "abc;def" is
     * hit by "abc", by "c;d" and by "b". The value may be an app id, a business id or a decoder
     * name. An empty key, an empty value or an unset config means no hit.
     */
    private static boolean hitBlackList(String key, String appId) {
        LogUtils.debug4(TAG, "hitBlackList, key=" + key + ", value=" + appId);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(appId)) {
            return false;
        }
        String blackList = ConfigUtils.getConfig(key);
        if (!TextUtils.isEmpty(blackList)) {
            LogUtils.debug4(TAG, "hitBlackList, blackList=" + blackList);
            if (blackList.contains(appId)) {
                LogUtils.error6(TAG, "hitBlackList, is in blacklist!!!");
                return true;
            }
        }

        return false;
    }

    /**
     * Each ';'-separated entry is matched anywhere in the id with contains, so config "ab;cd"
     * rejects "xxcdyy". Empty entries, as in "ab;;cd", are skipped. No enable switch is read, so
     * with no config set the result is true.
     */
    public static boolean canUseHWDecodeByPrefix(String id, String scene) {
        LogUtils.debug4(TAG, "canUseHWDecodeByPrefix, id=" + id);
        if (TextUtils.isEmpty(id)) {
            LogUtils.error6(TAG, "canUseHWDecodeByPrefix, id empty, return false");
            return false;
        }

        String key = "beevideo_hwdec_prefix_disable";
        // Scene "live" gives "beevideo_hwdec_prefix_disable_live".
        if (!TextUtils.isEmpty(scene)) {
            key = key + "_" + scene;
        }
        String value = ConfigUtils.getConfig(key);
        if (!TextUtils.isEmpty(value)) {
            String[] list = value.split(";");
            if (list != null && list.length > 0) {
                for (String pre : list) {
                    if (!TextUtils.isEmpty(pre) && id.contains(pre)) {
                        LogUtils.error6(TAG, "canUseHWDecodeByPrefix, prefix hit, return false");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * 检查安全域名，如果在这个位名单域名内容，就不能开启硬解
     */
    public static boolean canUseHWDecodeByUrlDomain(String url) {
        return canUseHWDecodeByUrlDomain(url, null);
    }

    /**
     * Scene affects only the enable switch; the domain blacklist key is the same for every scene.
     * Entries are matched by contains against the whole URL, so an entry "cdn" rejects any URL
     * with "cdn" anywhere in it, path and query included.
     */
    public static boolean canUseHWDecodeByUrlDomain(String url, String scene) {
        LogUtils.debug4(TAG, "canUseHWDecodeByUrlDomain, url=" + url);
        if (TextUtils.isEmpty(url)) {
            LogUtils.error6(TAG, "canUseHWDecodeByUrlDomain, url empty, return false");
            return false;
        }

        //1, 开关
        String key = "beevideo_android_hwdec_enable";
        if (!TextUtils.isEmpty(scene)) {
            key = "beevideo_android_hwdec_enable_" + scene;
        }
        boolean value = ConfigUtils.getConfigBoolean(key, true);
        LogUtils.debug4(TAG, "canUseHWDecode, key=" + key + ", value=" + value);

        if (!value) {
            LogUtils.error6(TAG, "canUseHWDecodeByUrlDomain, hwdec_enable==false, return false");
            return false;
        }

        //2，域名黑名单拦截
        String blackDomain = ConfigUtils.getConfig("beevideo_android_hwdec_urldomain_blacklist");
        if (!TextUtils.isEmpty(blackDomain)) {
            String[] list = blackDomain.split(";");
            if (list != null && list.length > 0) {
                for (String domain : list) {
                    if (!TextUtils.isEmpty(domain) && url.contains(domain)) {
                        LogUtils.error6(TAG, "canUseHWDecodeByUrlDomain, domain hit, return false");
                        return false;
                    }
                }

            }
        }

        LogUtils.debug4(TAG, "canUseHWDecodeByUrlDomain, finally return true");
        return true;
    }

    /**
     * Takes no scene and always reads the global switch. A mime containing "hevc", such as
     * "video/hevc", needs only the HEVC switch. A mime containing "avc", such as "video/avc", also
     * needs its decoder name to miss the AVC decoder blacklist.
     */
    public static boolean canUseHWDecodeByDecoder(String mime, String decoderName) {
        LogUtils.debug4(TAG, "canUseHWDecodeByDecoder, mime=" + mime + ", decoderName=" + decoderName);
        if (TextUtils.isEmpty(decoderName) || TextUtils.isEmpty(mime)) {
            LogUtils.debug4(TAG, "canUseHWDecodeByDecoder, mime or decoderName empty, return false");
            return false;
        }

        //1, hwdec_enable
        boolean value = ConfigUtils.getConfigBoolean(ENABLED_CORE, true);
        LogUtils.debug4(TAG, "canUseHWDecode, key=beevideo_android_hwdec_enable, value=" + value);

        if (!value) {
            LogUtils.debug4(TAG, "canUseHWDecodeByDecoder, hwdec_enable==false, return false");
            return false;
        }

        if (mime.contains("hevc")) {
            boolean value2 = ConfigUtils.getConfigBoolean("beevideo_android_hwdec_hevc_enable", true);
            if (!value2) {
                LogUtils.debug4(TAG, "canUseHWDecodeByDecoder, beevideo_android_hwdec_hevc_enable==false, return false");
                return false;
            }

            LogUtils.debug4(TAG, "canUseHWDecodeByDecoder, hevc finally return true");
            return true;
        } else if (mime.contains("avc")) {
            boolean value2 = ConfigUtils.getConfigBoolean("beevideo_android_hwdec_avc_enable", true);
            if (!value2) {
                LogUtils.debug4(TAG, "canUseHWDecodeByDecoder, beevideo_android_hwdec_avc_enable==false, return false");
                return false;
            }

            //2，avc的decoder黑名单
            if (hitBlackList("beevideo_android_hwdec_avc_decoder_blacklist", decoderName)) {
                LogUtils.error6(TAG, "canUseHWDecodeByDecoder, avc in blacklist, return false");
                return false;
            }

            LogUtils.debug4(TAG, "canUseHWDecodeByDecoder, avc finally return true");
            return true;
        }

        // Any other mime, for example "video/x-vnd.on2.vp9", is refused even when every switch is
        // on.
        return false;
    }
}
