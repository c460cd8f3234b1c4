/*
 * Integer error codes for seek, OMX, audio track and stream-parser failures; the seek group holds
 * both a positive code and a negative one, so sign alone does not mark an error.
 */
package com.alipay.mediaflow.constants;

public class MFNativeErrorCode {

    // 状态机的错误码
    public static final int MF_ENGINE_SEEK_ERROR_CODE = 1009; // seek 失败

    public static final int MFE_SEEK_TO_AND_RENDER_ERROR = -1300;


    public static final int MFE_OMX_INIT_ERROR = 16001;
    public static final int MFE_OMX_DEQUEUE_BUFFER_ERROR = 16002;
    public static final int MFE_AUDIO_TRACK_INIT_ERROR = 16010;
    public static final int ERRCODE_PARSER_SEEK_STREAM_ERR = 12010;

}
