/*
 * Maps stream-type strings to MediaFormat records and decides whether H265 variants may be played.
 * A static block fills the map once from getMediaList. getMedia hides H265 entries unless
 * supporth265 allows them. That check looks first at a global PlayerEgg flag, then at the decode
 * string set by setDecode, and then at a per-quality switch array set by setH265Switch, which for
 * HD3 is also gated on MediaPlayerProxy. All of this state is static and shared by every caller.
 */
package com.youku.playerservice.data;

import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.player.util.PlayerEgg;
import com.alipay.uplayer.MediaPlayerProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMap {
    /**
     * Keyed by streamType. The 36 keys from getMediaList are all distinct, so no entry overwrites
     * another, and the initial capacity of 10 simply grows.
     */
    protected static Map<String, MediaFormat> sMediaMap;

    public static final int VR_TYPE_NORMAL = 0;
    public static final int VR_TYPE_EAC = 1;
    public static final int VR_TYPE_NUO = 2;

    /**
     * Index positions into mH265Switch; each MediaFormat's h265SwitchIndex holds one of them.
     */
    public static final int H265_SD_SWITCH = 0;
    public static final int H265_HD_SWITCH = 1;
    public static final int H265_HD2_SWITCH = 2;
    public static final int H265_HD3_SWITCH = 3;

    /**
     * All zeros by default, so until setH265Switch enables a level, H265 formats pass getMedia
     * only through the PlayerEgg flag or a decode value of "H265".
     */
    private static int[] mH265Switch = {0, 0, 0, 0};
    private static String mDecode;

    private static final String TAG = "MediaMap";

    static {
        init();
    }

    public static class MediaFormat {
        public String streamType;
        public int format;
        public boolean h265;
        public int h265SwitchIndex;
        public boolean hd3Support;
        public int vrType;//0-屏幕视频 1-eac全景视频 2-诺视频

        /**
         * The three-argument form leaves h265SwitchIndex at 0 (the SD switch) and vrType at 0
         * (normal video).
         */
        public MediaFormat(String key, int format, boolean h265) {
            this.streamType = key;
            this.format = format;
            this.h265 = h265;
        }

        public MediaFormat(String key, int format, boolean h265, int h265Switch) {
            this.streamType = key;
            this.format = format;
            this.h265 = h265;
            this.h265SwitchIndex = h265Switch;
        }

        public MediaFormat(String streamType, int format, boolean h265, int h265SwitchIndex, int vrType) {
            this.streamType = streamType;
            this.format = format;
            this.h265 = h265;
            this.h265SwitchIndex = h265SwitchIndex;
            this.vrType = vrType;
        }

        @Override
        public String toString() {
            return "MediaFormat{" +
                    "streamType='" + streamType + '\'' +
                    ", format=" + format +
                    ", h265=" + h265 +
                    ", h265SwitchIndex=" + h265SwitchIndex +
                    ", hd3Support=" + hd3Support +
                    ", vrType=" + vrType +
                    '}';
        }
    }

    /**
     * Returns -1 when the map is null or the key is unknown. Otherwise it returns the stored
     * format with no H265 check, so "mp5hd" gives 1 even when H265 is disabled.
     */
    public static int getFormatByStreamType(String streamType) {
        int format = -1;
        if (sMediaMap != null) {
            MediaFormat mf = sMediaMap.get(streamType);
            if (mf != null) {
                format = mf.format;
            }
        }
        return format;
    }

    /**
     * Returns null for an unknown key, or for an H265 entry that supporth265 rejects. For example,
     * "mp5hd3" with switches {0,0,0,1} is still null when MediaPlayerProxy.isHD3Supported() is
     * false. H264 entries are returned without consulting any switch.
     */
    public static MediaFormat getMedia(String streamType) {
        MediaFormat mf = sMediaMap.get(streamType);
        if (mf != null && mf.h265 && !supporth265(mf)) {
            mf = null;
        }
        return mf;
    }

    /**
     * Returns only H264 entries, ignoring all switches and decode settings. "mp5sd" always gives
     * null, and "mp4sd" gives its format.
     */
    public static MediaFormat getMediaH264(String streamType) {
        MediaFormat mf = sMediaMap.get(streamType);
        if (mf != null && mf.h265) {
            mf = null;
        }
        return mf;
    }

    /**
     * Builds a new list on every call. Format codes are shared across codecs and VR variants
     * (mp4hd2, mp5hd2 and mp4hd2v2eac all use 0), so a format value alone does not identify a
     * stream type.
     */
    protected static List<MediaFormat> getMediaList() {
        List<MediaFormat> mediaFormats = new ArrayList<>();
        mediaFormats.add(new MediaFormat("3gphd", 5, false));
        mediaFormats.add(new MediaFormat("flvhd", 2, false));
        mediaFormats.add(new MediaFormat("mp4sd", 2, false));
        mediaFormats.add(new MediaFormat("mp4hd", 1, false));
        mediaFormats.add(new MediaFormat("mp4hd2", 0, false));
        mediaFormats.add(new MediaFormat("mp4hd2v2", 0, false));
        mediaFormats.add(new MediaFormat("mp4hd3", 4, false));
        mediaFormats.add(new MediaFormat("mp4hd3v2", 4, false));
        mediaFormats.add(new MediaFormat("mp4hd3v2sdr_dolby", 99, false));
        mediaFormats.add(new MediaFormat("mp4hd3v2sdr_atmos", 99, false));

        mediaFormats.add(new MediaFormat("mp5sd", 2, true, H265_SD_SWITCH));
        mediaFormats.add(new MediaFormat("mp5hd", 1, true, H265_HD_SWITCH));
        mediaFormats.add(new MediaFormat("mp5hd2", 0, true, H265_HD2_SWITCH));
        mediaFormats.add(new MediaFormat("mp5hd3", 4, true, H265_HD3_SWITCH));
        mediaFormats.add(new MediaFormat("mp5hd3v2vision_atmos", 99, true, H265_HD3_SWITCH));
        mediaFormats.add(new MediaFormat("mp5hd3v2vision_dolby", 99, true, H265_HD3_SWITCH));
        mediaFormats.add(new MediaFormat("mp5hd3v2hdr_dolby", 99, true, H265_HD3_SWITCH));
        mediaFormats.add(new MediaFormat("mp5hd3v2hdr_atmos", 99, true, H265_HD3_SWITCH));

        mediaFormats.add(new MediaFormat("audio", 9, false));

        //vr
        //eac
        mediaFormats.add(new MediaFormat("mp4sdeac", 2, false, H265_SD_SWITCH, VR_TYPE_EAC));
        mediaFormats.add(new MediaFormat("mp5sdeac", 2, true, H265_SD_SWITCH, VR_TYPE_EAC));
        mediaFormats.add(new MediaFormat("mp4hdeac", 1, false, H265_SD_SWITCH, VR_TYPE_EAC));
        mediaFormats.add(new MediaFormat("mp5hdeac", 1, true, H265_HD_SWITCH, VR_TYPE_EAC));
        mediaFormats.add(new MediaFormat("mp4hd2v2eac", 0, false, H265_SD_SWITCH, VR_TYPE_EAC));
        mediaFormats.add(new MediaFormat("mp5hd2eac", 0, true, H265_HD2_SWITCH, VR_TYPE_EAC));
        mediaFormats.add(new MediaFormat("mp4hd3v2eac", 4, false, H265_SD_SWITCH, VR_TYPE_EAC));
        mediaFormats.add(new MediaFormat("mp5hd3eac", 4, true, H265_HD3_SWITCH, VR_TYPE_EAC));
        //nuo
        mediaFormats.add(new MediaFormat("mp4sdnuo", 2, false, H265_SD_SWITCH, VR_TYPE_NUO));
        mediaFormats.add(new MediaFormat("mp5sdnuo", 2, true, H265_SD_SWITCH, VR_TYPE_NUO));
        mediaFormats.add(new MediaFormat("mp4hdnuo", 1, false, H265_SD_SWITCH, VR_TYPE_NUO));
        mediaFormats.add(new MediaFormat("mp5hdnuo", 1, true, H265_HD_SWITCH, VR_TYPE_NUO));
        mediaFormats.add(new MediaFormat("mp4hd2v2nuo", 0, false, H265_SD_SWITCH, VR_TYPE_NUO));
        mediaFormats.add(new MediaFormat("mp5hd2nuo", 0, true, H265_HD2_SWITCH, VR_TYPE_NUO));
        mediaFormats.add(new MediaFormat("mp4hd3v2nuo", 4, false, H265_SD_SWITCH, VR_TYPE_NUO));
        mediaFormats.add(new MediaFormat("mp5hd3nuo", 4, true, H265_HD3_SWITCH, VR_TYPE_NUO));
        return mediaFormats;
    }

    /**
     * Fills the map only while it is null, so repeated calls do nothing and later changes to
     * getMediaList are not picked up.
     */
    protected static void init() {
        if (sMediaMap == null) {
            sMediaMap = new HashMap<>(10);
            List<MediaFormat> mediaFormats = getMediaList();
            for (MediaFormat mf : mediaFormats) {
                sMediaMap.put(mf.streamType, mf);
            }
        }
    }

    /**
     * @param h265Switch 各个档位h265使能开关，
     *                   [0]：sd
     *                   [1]：hd
     *                   [2]：hd2
     *                   [3]: hd3
     */
    public static void setH265Switch(int[] h265Switch) {
        // Stores the caller's array without copying, so later edits to that array change later
        // decisions. Null must not be passed, because supporth265 reads its length; indices beyond
        // a shorter array count as disabled.
        mH265Switch = h265Switch;
    }

    /**
     * Returns a fixed key whose entry is H264 with format 99, so getMedia returns it with no
     * switch check.
     */
    public static String getDolbyStreamType() {
        return "mp4hd3v2sdr_atmos";
    }

    /**
     * 设置解码类型，"H265" 表示使用H265流
     */
    public static void setDecode(String decode) {
        // Any value other than exactly "H265", including null or empty, leaves the decision to the
        // per-level switches.
        mDecode = decode;
    }

    //判断档位是否支持h265流，true支持，false不支持
    private static boolean supporth265(MediaFormat mf) {
        // These first two checks return true before the per-level switches and the HD3 player
        // check are read, so either one enables every H265 level, HD3 included.
        if (PlayerEgg.getInstance().isUseH265()) {
            return true;
        }
        //用户设置的decode类型
        if (!TextUtils.isEmpty(mDecode)) {
            if (mDecode.equals("H265")) {
                return true;
            }
        }
        if (mf == null)
            return false;
        int[] argh265Switch = mH265Switch;

        int switchIndex = mf.h265SwitchIndex;
        // An index outside the array yields false rather than an exception.
        if (switchIndex >= 0 && switchIndex < argh265Switch.length) {
            Logger.d(TAG, "supporth265 " + mf.streamType + " index=" + switchIndex + " switch=" + argh265Switch[switchIndex]);
            // Only the value 1 enables a level. With switches {1,1,1,0}, "mp5hd2" (index 2)
            // returns true, "mp5hd3" (index 3) returns false, and a value of 2 would also count as
            // off.
            if (argh265Switch[switchIndex] == 1) {
                //hd3档位还需判断播放器是否支持hd3
                return switchIndex != H265_HD3_SWITCH || MediaPlayerProxy.isHD3Supported();
            } else {
                return false;
            }
        }
        return false;
    }
}
