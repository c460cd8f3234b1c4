/*
 * Records frames that the caller draws into an input Surface as an H.264 video file, optionally
 * with microphone audio, using a hardware texture encoder inside a native engine graph. configure
 * builds the encoder and picks one of two graph descriptions, then pushes settings to the graph
 * nodes by name. getInputSurface hands out the encoder's Surface, and startRecord starts the
 * engine plus a timer that asks the listener for each frame. stopRecord or an engine error stops
 * both. Calls go in the order configure, getInputSurface, startRecord, stopRecord, release;
 * startRecord and stopRecord do nothing before configure has created the engine.
 */
package com.alipay.mediaflow;

import android.view.Surface;

import com.alipay.mediaflow.codecs.encoder.MFTextureHWEncoder;
import com.alipay.mediaflow.constants.MFNativeParamCode;
import com.alipay.mediaflow.framework.MFCommonEngine;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.util.Timer;
import java.util.TimerTask;

public class MFCanvasRecorder {

  protected static final String TAG = "MFCanvasRecorder";

  /**
   * Reported to the listener when configureEncode returns non-zero; engine graph errors pass their
   * own codes instead.
   */
  public static final int MFE_VTB_OPEN_ENCODER_ERROR = -1102;

  private MFTextureHWEncoder mEncoder;
  private MFCommonEngine mEngine;
  private Surface mInputSurface;
  private boolean mIsRunning;
  private Timer mTimer;
  /**
   * One instance for the recorder's whole life: configure resets it, engine errors write their
   * code into it, and stopRecord returns this object, not a copy.
   */
  private RecordResult mResult = new RecordResult();
  private RecordParam mRecordParam;
  /**
   * Frame clock advanced by mFrameInterval on each timer tick and reset to zero on stop; it and
   * mFrameIndex are written on the timer thread.
   */
  private long mCurrentPts = 0;
  private long mFrameIndex = 0;
  private long mFrameInterval = 33;
  protected IRecordListener mListener;

  /**
   * Video-only graph: the texture provider emits encoded packets into vPktPipe, which holds up to
   * 10, and the FileMuxer consumer reads them. configure addresses nodes by these same names in
   * setParams.
   */
  private static final String engineJson =
      "{\"name\":\"CanvasRender\",\"nodes\":[" + "{\"name\":\"TextureProvider\",\"type\":\"Provider\",\"core\":\"EncDataFromTextureProvider\",\"outputs\":["
          + "{\"name\":\"vPktPipe\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":10},]},"
          +
          "{\"name\":\"FileMuxer\",\"type\":\"Consumer\",\"core\":\"FFmpegLiveConsumer\",\"inputs\":[{\"name\":\"vPktPipe\"}]}"
          +
          "]}";

  /**
   * Audio graph: adds a microphone PCM provider feeding an audio encoder, whose packets reach
   * FileMuxer through aPktPipe alongside vPktPipe.
   */
  private static final String engineWithAudioJson = "{\"name\":\"CanvasRender\",\"nodes\":["
      + "{\"name\":\"TextureProvider\",\"type\":\"Provider\",\"core\":\"EncDataFromTextureProvider\",\"outputs\":["
      +
      "{\"name\":\"vPktPipe\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":10}]},"
      +
      "{\"name\":\"MicphoneProvider\",\"type\":\"Provider\",\"core\":\"OpenSLPcmProvider\",\"outputs\":["
      +
      "{\"name\":\"aPcmPipe\",\"type\":\"AudioPcm\",\"content\":\"AudioPcm\",\"capacity\":10}]},"
      +
      "{\"name\":\"AudioEncoder\",\"type\":\"Filter\",\"core\":\"FFmpegAudioEncoder\",\"inputs\":[{\"name\":\"aPcmPipe\"}],"
      +
      "\"outputs\":[{\"name\":\"aPktPipe\",\"type\":\"AudioPacket\",\"content\":\"AudioPacket\",\"capacity\":5}]},"
      +
      "{\"name\":\"FileMuxer\",\"type\":\"Consumer\",\"core\":\"FFmpegLiveConsumer\",\"inputs\":[{\"name\":\"vPktPipe\"},{\"name\":\"aPktPipe\"}]}"
      + "]}";

  static {
    SysLoadLib.loadLibraries();
  }

  public static class RecordParam {

    public String dst;
    public int dstWidth;
    public int dstHeight;
    public int fps;
    public int bitrate;
    public int debugLog;
    public int latency = 0;
    public int crf = 21;
    public boolean needAudio; // 是否需要录制声音

    @Override
    public String toString() {
      return "RecordParam{" +
          "dst='" + dst + '\'' +
          ", dstWidth=" + dstWidth +
          ", dstHeight=" + dstHeight +
          ", bitrate=" + bitrate +
          ", debugLog=" + debugLog +
          ", latency=" + latency +
          ", crf=" + crf +
          ", needAudio=" + needAudio +
          '}';
    }
  }

  public static class RecordResult {
    public int code = 0; // 0表示没有错误；非0表示录制失败
    public String path = "";

    @Override
    public String toString() {
      return "RecordResult{" +
          "code=" + code +
          ", path='" + path + '\'' +
          '}';
    }
  }

  public static class FrameInfo {

    public long pts;
    public long index;

    @Override
    public String toString() {
      return "FrameInfo{" +
          "pts=" + pts +
          ", index=" + index +
          '}';
    }
  }

  public interface IRecordListener {

    void onNeedFrame(FrameInfo info);

    void onError(int what, int arg1, int arg2, String desc);

    void onFinished(RecordResult result);
  }

  public MFCanvasRecorder(IRecordListener listener) {
    mListener = listener;
  }

  /**
   * Rounds dim to the nearest multiple of ratio, with halves rounding up. With ratio 8, 1082 gives
   * 135.25 + 0.5, truncated to 135, times 8 = 1080, and 1086 gives 136 times 8 = 1088. If the
   * rounding reaches zero (dim 3, ratio 8) dim is kept, and a non-positive dim or ratio is
   * returned unchanged.
   */
  private int handleDimension(int dim, int ratio) {
    if (ratio > 0 && dim > 0) {
      int newDim = dim;
      if (dim % ratio != 0) {
        newDim = ((int) (dim * 1.0f / ratio + 0.5f)) * ratio;
      }
      if (newDim > 0) {
        dim = newDim;
      }
    }
    return dim;
  }

  /**
   * Acts only while no engine exists, so a second call is ignored, while a failed encoder setup
   * leaves mEngine null and allows another try. The passed param is changed in place: width and
   * height are rounded and a zero fps is set to 30.
   */
  public void configure(RecordParam param) {
    LogProxy.d(TAG, "configure, param=" + param);
    if (mEngine == null && param != null) {
      // Alignment step read from config, 8 when unset.
      int dimensionRatio = ConfigUtils.getIntValue("mf_canvas_recorder_dimension_ratio", 8);
      param.dstWidth = handleDimension(param.dstWidth, dimensionRatio);
      param.dstHeight = handleDimension(param.dstHeight, dimensionRatio);

      LogProxy.d(TAG, "configure, after calculated, width=" + param.dstWidth
          + ", height=" + param.dstHeight + ", ratio=" + dimensionRatio);

      mEncoder = new MFTextureHWEncoder();
      // 后台时间戳采用微妙，Canvas模块需要注意时间戳单位
      mEncoder.setPtsTimeUnit(MFTextureHWEncoder.PtsTimeUnit.MicroSecond);
      if (param.fps == 0) {
        param.fps = 30;
      }
      int ret = mEncoder.configureEncode("video/avc", param.dstWidth,
          param.dstHeight, param.fps, param.bitrate, 3, 1, null);
      if (ret != 0) {
        LogProxy.e(TAG, "configure, configureEncode error!!");
        if (mListener != null) {
          mListener.onError(MFE_VTB_OPEN_ENCODER_ERROR, 0, 0, "configure encoder error!");
        }
        return;
      }
      mEngine = param.needAudio ? new MFCommonEngine(engineWithAudioJson)
          : new MFCommonEngine(engineJson);
      if (mEngine == null) {
        LogProxy.e(TAG, "configure, create CommonEngine error!!");
        if (mListener != null) {
          mListener.onError(-1, 0, 0, "Create Engine Failed");
        }
        return;
      }
      // The TextureProvider node receives the encoder object along with its size, GOP, B-frame,
      // bitrate, latency and CRF settings.
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_OBJECT, mEncoder);
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_DST_WIDTH, param.dstWidth, 0L);
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_DST_HEIGHT, param.dstHeight, 0L);
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_GOP_SIZE, 100L, 0L);
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_BFRAME_NUMS, 10L, 0L);
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_BITRATE, param.bitrate, 0L);
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_H264_LATENCY, param.latency, 0L);
      mEngine.setParams("TextureProvider", MFNativeParamCode.MF_PARAM_SET_H264_CRF, param.crf, 0L);

      if (param.needAudio) {
        mEngine.setParams("MicphoneProvider", MFNativeParamCode.MF_PARAM_SET_AUDIO_SAMPLERATE, 44100L, 0L);
        mEngine.setParams("MicphoneProvider", MFNativeParamCode.MF_PARAM_SET_AUDIO_CHANNELS, 2L, 0L);
        mEngine.setParams("MicphoneProvider", MFNativeParamCode.MF_PARAM_SET_AUDIO_SAMPLEFMT, 0L, 0L);
      }

      mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_SET_OUTPUT_FILE_FORMAT, Integer.valueOf(0));
      mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_SET_URL, param.dst);
      if (param.needAudio) {
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_HAS_AUDIO, 1L, 0L);
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_COPY_A_PTS, 0L, 0L);
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_SET_A_COPY, 0L, 0L);
      } else {
        mEngine.setParams("FileMuxer", MFNativeParamCode.MF_PARAM_HAS_AUDIO, 0L, 0L);
      }

      // A zero fps has already become 30 before configureEncode received it. The interval uses
      // integer milliseconds: 30 fps gives 33, so the frame timing drifts
      // a little from the nominal rate. A negative fps is not caught.
      mFrameInterval = 1000 / param.fps;

      // Engine errors store the code in mResult, stop recording without calling onFinished, then
      // forward to the listener; because the stop comes first, isRecording already returns false
      // while onError runs.
      mEngine.setOnErrorListener(new MFCommonEngine.IErrorListener() {
        @Override
        public void onError(int what, int arg1, int arg2, String desc) {
          LogProxy.e(TAG,
              "onError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
          mResult.code = what;
          stopRecordInternal(false);
          if (mListener != null) {
            mListener.onError(what, arg1, arg2, desc);
          }
        }
      });
      mRecordParam = param;
      // Reset so each configuration starts from a success code, with the path set to the
      // destination file.
      mResult.code = 0;
      mResult.path = param.dst;
    } else {
      LogProxy.e(TAG, "configure, already configured, do nothing");
    }
  }

  /**
   * Each call asks the encoder for a new Surface and keeps only the latest one for release;
   * returns null before configure has created the encoder.
   */
  public Surface getInputSurface() {
    if (mEncoder != null) {
      mInputSurface = mEncoder.createInputSurface();
      return mInputSurface;
    }
    return null;
  }

  public boolean isRecording() {
    return mIsRunning;
  }

  /**
   * Stops without onFinished, frees the engine so configure can run again, then releases the
   * surface only if the config flag (true by default) allows it and the surface is still valid.
   */
  public void release() {
    LogProxy.d(TAG, "release");
    stopRecordInternal(false);
    if (mEngine != null) {
      mEngine.release();
      mEngine = null;
    }
    try {
      boolean releaseSurface = ConfigUtils.getBooleanValue(
          "mf_canvas_recorder_release_surface", true);
      if (releaseSurface == true && mInputSurface != null && mInputSurface.isValid()) {
        mInputSurface.release();
        mInputSurface = null;
      }
    } catch (Throwable e) {
      LogProxy.e(TAG, e);
    }
    LogProxy.d(TAG, "release done");
  }

  public void startRecord() {
    if (!mIsRunning && mEngine != null) {
      LogProxy.d(TAG, "startRecord");
      if (mTimer == null) {
        mTimer = new Timer("MFCanvasRecorder");
        // java.util.Timer fixed-delay schedule: the first tick runs at once and later ticks run
        // mFrameInterval ms after the previous one, all on the timer's own thread, where
        // onNeedFrame is called.
        mTimer.schedule(new TimerTask() {
          @Override
          public void run() {
            if (mListener != null) {
              FrameInfo info = new FrameInfo();
              // The reported pts is the millisecond clock times 1,000,000; at 30 fps the frame
              // with index 2 has mCurrentPts 66 and pts 66,000,000.
              info.pts = mCurrentPts * 1000 * 1000;
              info.index = mFrameIndex;
              mListener.onNeedFrame(info);
              mCurrentPts += mFrameInterval;
              mFrameIndex++;
              LogProxy.d(TAG, "onNeedFrame called, pts=" + info.pts + ", index=" + info.index);
            }
          }
        }, 0, mFrameInterval);
      }
      mIsRunning = true;
      mEngine.start();
      LogProxy.d(TAG, "startRecord done");
    }
  }

  private RecordResult stopRecordInternal(boolean doCallback) {
    RecordResult ret = null;
    if (mIsRunning && mEngine != null) {
      LogProxy.d(TAG, "stopRecordInternal, notify=" + doCallback);
      mEngine.stop();
      if (mListener != null && doCallback) {
        mListener.onFinished(mResult);
      }
      // The clock and index are reset so the next startRecord begins again at pts 0, index 0, and
      // the timer is dropped so startRecord creates a fresh one.
      mCurrentPts = 0;
      mFrameIndex = 0;
      if (mTimer != null) {
        mTimer.cancel();
        mTimer = null;
      }
      mIsRunning = false;
      ret = mResult;
      LogProxy.d(TAG, "stopRecordInternal done, result=" + mResult);
    }
    return ret;
  }

  /**
   * Public stop that passes the shared result to onFinished; returns null if nothing was
   * recording.
   */
  public RecordResult stopRecord() {
    LogProxy.d(TAG, "stopRecord");
    return stopRecordInternal(true);
  }

}
