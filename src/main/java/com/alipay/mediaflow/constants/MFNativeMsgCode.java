/*
 * Integer message codes passed between the native engine and Java, grouped as playback events (1
 * to 13), PTS and stream info (100 to 103), engine callbacks from 110 up, and VOD reports from
 * 2002 up. Codes are not listed in numeric order and leave gaps, so a new code must be checked
 * against every existing value here; all values in this class are currently distinct.
 */
package com.alipay.mediaflow.constants;

/**
 * 在这里定义的MESSAGE，不需要都用到。
 */

public class MFNativeMsgCode {

    // Video相关的消息

    public static final int NATIVE_MSG_PREPARED                     = 1;
    public static final int NATIVE_MSG_EOF                          = 2;
    public static final int NATIVE_MSG_BUFFERING_START              = 3;
    public static final int NATIVE_MSG_BUFFERING_END                = 4;
    public static final int NATIVE_MSG_PROGRESS_UPDATE              = 5;
    public static final int NATIVE_MSG_ONE_FRAME_RENDERED           = 6; // 首次render，seek后首次render
    public static final int NATIVE_MSG_FIRST_FRAME_RENDERED         = 9; // 第一帧rendered，准备seekBackToFirstFrame
    public static final int NATIVE_MSG_CUR_LOOP_EOF                 = 13;

    /**
     * The info pair is written with audio (103) before video (102), so match these codes by value,
     * not by their position in the source.
     */
    public static final int NATIVE_MSG_AUDIO_PTS                    = 100;
    public static final int NATIVE_MSG_VIDEO_PTS                    = 101;
    public static final int NATIVE_MSG_AUDIO_INFO                   = 103;
    public static final int NATIVE_MSG_VIDEO_INFO                   = 102;

    public static final int MF_MSG_RAW_BYTE_DATA_V                  = 110;
    public static final int MF_MSG_RAW_BYTE_DATA_A                  = 111;

    /**
     * Seek reports come as three consecutive codes, 112, 113 and 114, all sent from the engine to
     * Java per the trailing notes.
     */
    public static final int MF_MSG_SEEK_START                       = 112; // ENGINE --> Java
    public static final int MF_MSG_SEEK_END                         = 113; // ENGINE --> Java
    public static final int MF_MSG_SEEK_ERROR                       = 114; // ENGINE --> Java
    public static final int MF_MSG_SEI_FRAME_DATA                   = 117; // Native 回调
    public static final int MF_MSG_SEEK_TO_FRAME_HAS_RENDERED       = 118; // 引擎回调，seek到frame时是否已经渲染
    public static final int MF_MSG_MULTI_BOOSTER_THREAD             = 120; // 多线程开关

    public static final int MF_MSG_ADJUST_FPS_OR_BPS                = 121; // 调整fps或bps

    public static final int MF_MSG_CONGESTION_START                 = 122; // 拥塞开始
    public static final int MF_MSG_CONGESTION_END                   = 123; // 拥塞结束

    /**
     * This group runs 129, 127, 126, 132, 134 in source order, which says nothing about value;
     * 124, 125, 128, 130, 131 and 133 are unused here.
     */
    public static final int MF_MSG_FIRST_FRAME_RECEIVED             = 129; // JAVA 层，接收到第一个数据包时
    public static final int MF_MSG_PIPE_IS_OVERFLOW                 = 127; // 视频pipe满，通知app可以更新直播间（RTS实时流）
    public static final int MF_MSG_RTS_PULL_MESSAGE                 = 126; // RTS事件通知消息
    public static final int MF_MSG_ANTRTS_REMOTELOG                 = 132; //RTS远程日志回调

    public static final int MF_MSG_VIDEO_DECODER_TOO_SLOW           = 134; // 视频解码太慢回调

    /**
     * Codes from 2002 upward form a separate range, well above the engine callbacks, and 2007 to
     * 2009 are unused here.
     */
    public static final int MF_MSG_NETCACHE_MESSAGE                 = 2002;

    public static final int MF_MSG_VOD_DECODE_INFO                  = 2003;

    public static final int MF_MSG_VOD_RENDER_INFO                  = 2004;

    public static final int MF_MSG_VOD_BUFFER_MONITOR_INFO          = 2005;

    public static final int MF_MSG_VOD_ENCODER_METADATA_UPDATE      = 2006; //metadata更新消息

    public static final int MF_MSG_VIDEO_SUPER_RESOLUTION_INFO      = 2010; // VOD 使用超分引擎后回调信息

}
