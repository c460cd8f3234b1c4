/*
 * The MediaCodec operations that the video decoding code drives, so a plain codec and a pooled,
 * reusable one can sit behind one type; the factory decides which implementation a caller gets.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface MCodecDecoderProxy {

    void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);

    void configure(MediaFormat inputFormat, Surface surface, MediaCrypto crypto,
                   int flags, String mimeType, int width, int height, int profile);

    int dequeueInputBuffer(long timeoutUs);

    int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs);

    void flush();

    ByteBuffer[] getInputBuffers();

    String getName();

    ByteBuffer[] getOutputBuffers();

    MediaFormat getOutputFormat();

    /**
     * True when configure kept an already running codec instead of configuring it afresh.
     */
    boolean isReusedDecoder();

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    void release();

    void releaseOutputBuffer(int index, boolean render);

    void start();

    void stop();
}
