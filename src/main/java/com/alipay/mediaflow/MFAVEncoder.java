package com.alipay.mediaflow;

public interface MFAVEncoder {
    /**
     * FromSurface means frames come from an input Surface, not from sendFrameData buffers.
     */
    enum PixFmt {
        FromSurface,
        NV12, //Yuv420sp
        NV21, //Yuv420sp, Reverse
        YUV420P,//Yuv420p
        RGBA      //Rgba
    }

    enum SampleFmt {
        U_INT8,
        S16
    }

    enum EncodeMode {
        Auto,       /// 默认
        Hardware,   /// 强制使用硬编
        Software;   /// 强制使用软编
    }

    /**
     * This holds one unit of encoder output. Parameter-set and AAC meta units are marked by type
     * rather than by isKeyFrame.
     */
    class EncodedData {
        /// PCM 编码数据PTS，单位毫秒
        long pts;
        /// 编码后数据
        byte[] data;
        /// 编码数据类型
        DataType type;
        /// 是否是关键帧
        boolean isKeyFrame;

        enum DataType {
            SPS,        /// video sps
            PPS,        /// video pps
            VPS,        /// video vps
            AAC_META, /// audio meta
            RAW         /// others
        }
    }

    /**
     * Video and audio parameters are set here, ahead of start(). The EncodeMode chooses between
     * hardware and software encoding, or leaves it to Auto.
     */
    void setVideoParams(PixFmt pixFormat, int width, int height, int fps,
                        boolean isLowLatency, boolean isLandscape, EncodeMode mode);

    void setAudioParams(SampleFmt sampleFmt, int sampleRate, int channels,
                        int bitRate, EncodeMode mode);

    /**
     * 音視頻編碼載體啓動接口，分別内部運行音頻和視頻編碼綫程；
     * */
    void start();

    /*
     * 停止编码载体，调用该接口后音视频编码线程会处理完积压的数据后退出；
     * */
    void stop();

    /**
     * 传递PCM数据至编码载体，音视频同步时使用
     * @param buffer PCM 数据
     * @param offset 偏移量
     * @param size PCM数据对应的长度
     * @param sampleFmt PCM数据对应采样位数
     * @param pts 数据对应的PTS，单位（毫秒）
     * */
    void sendPcmData(byte[] buffer, int offset, int size,
                        SampleFmt sampleFmt, long pts);

    /**
     * 传递视频数据至编码载体，帧率严格控制，音视频同步时用
     * @param yuv video 数据
     * @param size yuv数据大小
     * @param pts yuv数据对应的pts
     * @param orientation 方向
     * */
    void sendFrameData(byte[] yuv, int offset,int size, long pts, int orientation);

    /**
     * Returns the encoded output for the given pts in ms.
     */
    EncodedData getEncodedData(long pts);


}
