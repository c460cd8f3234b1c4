/*
 * Integer keys for parameters set on the native engine: one volume code at 108, playback and
 * encoding keys from 1000, RTS push keys from 6000, and two sample-format values. Keys are not
 * declared in numeric order and the ranges have gaps, so any new key must be checked against every
 * existing value; all keys here are currently distinct.
 */
package com.alipay.mediaflow.constants;

public class MFNativeParamCode {

    /**
     * Although named as a message, the volume code lives with the parameters at 108, far below the
     * 1000-based range, so a range check on 1000 and up would not include it.
     */
    public static final int MF_MSG_SET_VOLUME                 = 108; //设置音量

    /**
     * Parameter keys start at 1000; within this range 1020, 1030, 1043 and 1050 to 1052 are not
     * assigned here.
     */
    public static final int MF_PARAM_ENABLE_RENDER            = 1000;
    public static final int MF_PARAM_PLAY_START_POSITION      = 1001;
    public static final int MF_PARAM_PLAY_END_POSITION        = 1002;
    public static final int MF_PARAM_PLAY_TRANSPARENT         = 1003;
    public static final int MF_PARAM_HARD_DECODER             = 1004;
    public static final int MF_PARAM_SET_SURFACE              = 1005;
    public static final int MF_PARAM_SET_URL                  = 1006;
    public static final int MF_PARAM_SET_LOOPING              = 1007;



    public static final int MF_PARAM_SET_DST_WIDTH            = 1008;
    public static final int MF_PARAM_SET_DST_HEIGHT           = 1009;
    public static final int MF_PARAM_SET_BITRATE              = 1010;
    public static final int MF_PARAM_SET_DEBUG_LOG            = 1011;
    public static final int MF_PARAM_SET_VIDEO_ID             = 1012;
    public static final int MF_PARAM_SET_H264_LATENCY         = 1013;
    public static final int MF_PARAM_SET_H264_CRF             = 1014;

    public static final int MF_PARAM_SET_DST_PIXFMT           = 1015;
    public static final int MF_PARAM_SET_GOP_SIZE             = 1016;
    public static final int MF_PARAM_SET_BFRAME_NUMS          = 1017;


    public static final int MF_PARAM_SET_OUTPUT_FILE_FORMAT   = 1018;
    public static final int MF_PARAM_SET_POSTER_INDEX         = 1019;

    /**
     * The two copy flags sit at 1021 and 1022, one for each stream type, right after the gap at
     * 1020.
     */
    public static final int MF_PARAM_SET_V_COPY               = 1021; // 接收到数据时，video 要造成底层数据的copy
    public static final int MF_PARAM_SET_A_COPY               = 1022; // 接收到数据时，audio 要造成底层数据的copy

    public static final int MF_PARAM_SET_OBJECT               = 1023;
    public static final int MF_PARAM_HAS_AUDIO                = 1024; // 是否需要播放音频相关
    public static final int MF_PARAM_HAS_VIDEO                = 1025; // 是否需要播放视频相关

    public static final int MF_PARAM_COPY_A_PTS               = 1026;
    public static final int MF_PARAM_PLAY_BACKBLUR            = 1027;


    public static final int MF_PARAM_SET_FILLMODE             = 1028;   // 开启填充模式

    public static final int MF_PARAM_ENABLE_SEI_FRAME         = 1029;  // 开启sei数据回调

    /**
     * Loop keys are declared out of order: 1032 comes before 1031, and 1033 follows as the
     * smooth-switch variant.
     */
    public static final int MF_PARAM_PLAY_BY_LOOP             = 1032; // NATIVE HANDLE LOOP
    public static final int MF_PARAM_SET_LOOP_COUNT           = 1031; // NATIVE HANDLE LOOP

    public static final int MF_PARAM_PLAY_BY_LOOP_SMOOTH_SWITCH = 1033;

    /**
     * Audio output keys occupy the consecutive block 1034 to 1036, matching the sample rate,
     * channel count and sample format in that order.
     */
    public static final int MF_PARAM_SET_AUDIO_SAMPLERATE     = 1034;
    public static final int MF_PARAM_SET_AUDIO_CHANNELS       = 1035;
    public static final int MF_PARAM_SET_AUDIO_SAMPLEFMT      = 1036;

    public static final int MF_PARAM_SET_PLAYING_LOOP_COUNT   = 1037; // 本地播放循环次数
    public static final int MF_PARAM_SET_SEEK_TO              = 1038;


    public static final int MF_PARAM_SET_PLAY_SPEED           = 1039; // 设置播放倍速
    public static final int MF_PARAM_SET_OPEN_MULTI_BOOSTER   = 1040; // 设置是否开启多线程能力


    public static final int MF_PARAM_PTS_PREPROCESS_ENABLED   = 1041; // 开启pts预处理
    public static final int MF_PARAM_SAR_ENABLED              = 1042;

    public static final int MF_PARAM_POSITION_WHILE_START     = 1044; // 开始播放时seek到指定位置

    public static final int MF_PARAM_PREVIEW_SUPPORT_AUDIO    = 1045; // PREVIEW模式是否播放音频


    public static final int MF_PARAM_AUDIO_TRACK_ENABLE       = 1046; // 支持audioTrack方案prepare接口调用
    public static final int MF_PARAM_PAUSE_RENDER_WHEN_BUFFERING      = 1047; // 缓冲时是否停止渲染

    public static final int MF_PARAM_USE_NEW_BUFFERING        = 1048; // 是否使用新的缓冲策略
    public static final int MF_PARAM_SET_DECODER_INFO         = 1049; // 设置decoder信息

    /**
     * After 1049 the numbering jumps to 1053, and the remaining playback keys run on consecutively
     * to 1060.
     */
    public static final int MF_PARAM_USE_SUPER_RESOLUTION     = 1053; // 使用超分引擎

    public static final int MF_PARAM_TIMEOUT_MS               = 1054; // avformat所有请求统一的超时
    public static final int MF_PARAM_SET_DTN_ENABLE           = 1055; // DTN 参数


    public static final int MF_PARAM_PAUSE_DEMUXER_WHEN_PAUSE_STATE  = 1056; // 暂停的时候是否关闭demuxer作为deconding状态机的默认值 true:暂停时关闭demuxer  false:暂停时不关闭引擎的demuxer

    public static final int MF_PARAM_SET_VOD_NETCACHE         = 1057;
    public static final int MF_PARAM_SET_VOD_ENABLE_LOCAL_STORAGE  = 1058;

    public static final int MF_PARAM_SET_HANDLE_RESOLUTION_CHANGE = 1059; // 设置是否自动处理resolution change
    
    public static final int MF_PARAM_SET_PARSE_SEI_FRAME_UUID_CONFIG = 1060; // 设置解析sei frame中uuid配置

    /**
     * 以下为直播推流业务相关
     * RTS
     */
    public static final int MF_PARAM_ANTRTS_SET_RTS_CONFIG        =     6000;
    /**
     * The RTS keys use a separate 6000 range, so they cannot collide with the 1000-based playback
     * keys or the volume code.
     */
    public static final int MF_PARAM_ANTRTS_SET_NETWORK_CONFIG    =     6001;
    public static final int MF_PARAM_ANTRTS_SET_MRTC_CONFIG       =     6002;
    public static final int MF_PARAM_ANTRTS_SET_DEF_CONFIG        =     6003;

    // 采样格式
    public static final int SAMPLE_FMT_S16  =  0;
    public static final int SAMPLE_FMT_U8   =  1;

}
