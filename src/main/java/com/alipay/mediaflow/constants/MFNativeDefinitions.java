/*
 * Integer codes naming pixel formats and audio sample formats; the two groups reuse the values 0
 * and 1.
 */
package com.alipay.mediaflow.constants;

public class MFNativeDefinitions {
    public static final int PIX_FMT_NV21 = 0;
    public static final int PIX_FMT_NV12 = 1;
    public static final int PIX_FMT_YUV420P = 2;

    public static final int SAMPLE_FMT_S16 = 0;
    public static final int SAMPLE_FMT_U8  = 1;


}
