/*
 * Holds integer codes reported by the streaming push path. Negative values are errors for network,
 * storage, camera, microphone, encoder and unknown failures. Small positive values are buffering,
 * congestion and device-open notices. The MSG_INFO statistics ids form a separate set, and
 * MSG_INFO_AENCODER_STATISTICS shares the value 10 with CODE_INFO_BUFFERING_START, so a reader
 * must know which kind of message it holds before matching a number.
 */
package com.alipay.mediaflow.utils;

/**
 * 上报状态值
 */
public class PushErrorCode {

    public static final int CODE_ERR_DISK_SPACE_NOT_ENOUGH = -3;
    public static final int CODE_ERR_NETWORK_FAIL = -1;
    public static final int CODE_ERR_SDCARD_UNAVAILABLE = -2;

    public static final int CODE_INFO_BUFFERING_START = 10;// 拉流开始卡顿
    public static final int CODE_INFO_BUFFERING_END = 11;// 拉流停止卡顿
    public static final int CODE_INFO_CONGESTION_START = 12;// 推流开始卡顿
    public static final int CODE_INFO_CONGESTION_END = 13;// 推流停止卡顿
    public static final int CODE_INFO_CAMERA_OPEN = 14;//打开相机
    public static final int CODE_INFO_MIC_OPEN = 15;//开启麦克风
    public static final int CODE_ERR_CAMERA_OPEN = -20;//打开相机失败
    public static final int CODE_ERR_MIC_PERMISSION_DENIED = -10;//麦克风设备没有权限
    public static final int CODE_ERR_MIC_UNKNOWN_ERROR = -11;//麦克风设备未知异常
    public static final int CODE_ERR_MIC_INVALID_OPERATION = -12;//麦克风设备异常
    public static final int CODE_ERR_MIC_BAD_VALUE = -13;//麦克风设备初始化异常
    public static final int CODE_ERR_MIC_INVALID_BUFFER_INDEX = -14;//麦克风开启设备异常
    public static final int CODE_ERR_MIC_STOP_FAILED = -15;//麦克风异常状态
    /**
     * Encoder codes sit in a separate range far below the device codes, so -14000 does not collide
     * with the microphone code -14.
     */
    public static final int CODE_ERR_ENCODER_INIT = -14000;
    public static final int CODE_ERR_ENCODER_RUNTIME = -14010;
    public static final int CODE_ERR_UNKNOWN = -100;
    //statistics
    public static final int MSG_INFO_AENCODER_STATISTICS = 10;
    public static final int MSG_INFO_RTMP_STATISTICS = 100;
    public static final int MSG_INFO_VENCODER_STATISTICS = 101;
    public static final int MSG_INFO_CAMERA_STATISTICS = 102;
    public static final int MSG_INFO_PUSH_PERFORM_STATISTICS = 104;
}
