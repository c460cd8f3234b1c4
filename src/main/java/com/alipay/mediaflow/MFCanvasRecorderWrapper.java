/*
 * Adds storage handling around MFCanvasRecorder. It refuses to configure or start when free space
 * is below a configured minimum, gets the destination path from CanvasRecorderAdapter, and turns
 * the finished file's path into a URL built from a local id. Static helpers map paths to local
 * ids, delete a recording together with its local entry, and pick a bitrate from resolution and
 * frame rate.
 */
package com.alipay.mediaflow;

import android.text.TextUtils;

import com.alipay.mediaflow.adapter.CanvasRecorderAdapter;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

import java.io.File;

public class MFCanvasRecorderWrapper extends MFCanvasRecorder {

  public MFCanvasRecorderWrapper(IRecordListener listener) {
    super(listener);
  }

  /**
   * The config value, default 300, is multiplied by 1,000,000 before it is compared with the
   * adapter's available size; a value of 0 or less skips the check. On shortage the listener gets
   * -1200 in every numeric argument.
   */
  private boolean checkDiskSpaceOK() {
    long minSupportSize = ConfigUtils.getIntValue("mf_canvas_recorder_min_disk_size", 300);
    if (minSupportSize > 0) {
      long availableSize =
          CanvasRecorderAdapter.getAvailableSize();
      LogProxy.d(TAG, "configure, availableSize=" + availableSize
          + ", minSupportSize=" + minSupportSize);
      if (availableSize < minSupportSize * 1000 * 1000) {
        LogProxy.e(TAG, "startRecord, error for disk size not enough!!");
        if (mListener != null) {
          mListener.onError(-1200, -1200, -1200, "Disk Size Too Small");
        }
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the path to a local id and deletes the real file if it exists as a regular file. The
   * local entry is then removed whenever the id is non-empty, even if the file delete failed; any
   * Throwable is logged and swallowed.
   */
  public static void deleteAPFilePath(String apFilePath) {
    LogProxy.d(TAG, "deleteFile, apFilePath=" + apFilePath);
    if (TextUtils.isEmpty(apFilePath)) {
      return;
    }
    try {
      String localID = CanvasRecorderAdapter.getLocalId(apFilePath);
      LogProxy.d(TAG, "deleteFile, localId=" + localID);
      if (!TextUtils.isEmpty(localID)) {
        String realPath =
            CanvasRecorderAdapter.decodeToPathIPC(localID);
        LogProxy.d(TAG, "deleteFile, realPath=" + realPath);
        if (!TextUtils.isEmpty(realPath)) {
          File file = new File(realPath);
          if (file.exists() && file.isFile()) {
            boolean del = file.delete();
            LogProxy.d(TAG, "deleteFile, call file.delete, del=" + del);
          }
        }
      }
      if (!TextUtils.isEmpty(localID)) {
        CanvasRecorderAdapter.deleteShortVideo(localID);
      }
    } catch (Throwable e) {
      LogProxy.e(TAG, e);
    }
  }

  public static String encodeToLocalId(String localVideoPath) {
    return CanvasRecorderAdapter.encodeToLocalId(localVideoPath);
  }

  /**
   * Picks a bitrate by pixel-area tier and scales it up linearly above 30 fps. 1280x720 is 921,600
   * pixels, exactly the fourth tier, giving 4,000,000; at 60 fps this becomes 4,000,000 * 60 / 30
   * = 8,000,000. At 30 fps or less the tier value is returned unchanged.
   */
  public static int getBps(int dstWidth, int dstHeight, int fps) {

    LogProxy.d(TAG, "getBps, width=" + dstWidth + ", height=" + dstHeight + ", fps=" + fps);
    int needSize = dstWidth * dstHeight;
    int bps = 0;
    if (needSize <= 360 * 270) // 97k
    {
      bps = 1500000;
    } else if (needSize <= 480 * 480) // 230k
    {
      bps = 2000000;
    } else if (needSize <= 960 * 540) // 518k
    {
      bps = 3000000;
    } else if (needSize <= 1280 * 720) // 921k
    {
      bps = 4000000;
    } else {
      bps = 6000000;
    }
    LogProxy.d(TAG, "getBps, calculate form resolution, bps=" + bps);

    if (fps > 30) {
      bps = (int) (bps * 1.0f * fps / 30.0f);
    }
    LogProxy.d(TAG, "getBps, calculate form fps, bps=" + bps);
    return bps;
  }

  public void configure(int dstWidth, int dstHeight, int dstFps, int dstBps) {
    configure(dstWidth, dstHeight, dstFps, dstBps, false);
  }

  /**
   * Fails early on low disk space, before any path is generated; a zero fps is later turned into
   * 30 by the base configure.
   */
  public void configure(int dstWidth, int dstHeight, int dstFps, int dstBps, boolean needAudio) {
    // 录制前校验磁盘空间大小是否OK
    if (!checkDiskSpaceOK()) {
      return;
    }

    RecordParam param = new RecordParam();
    param.dstWidth = dstWidth;
    param.dstHeight = dstHeight;
    param.fps = dstFps;
    param.bitrate = dstBps;
    param.needAudio = needAudio;

    // Asks the adapter for a new video id and the file path that goes with it.
    String videoId = CanvasRecorderAdapter.genVideoId("");
    String dstPath = CanvasRecorderAdapter.generateVideoPath(videoId);
    LogProxy.d(TAG, "configure, videoId=" + videoId + ", dstPath=" + dstPath);
    param.dst = dstPath;
    configure(param);
  }

  @Override
  public void startRecord() {
    // 录制前校验磁盘空间大小是否OK
    if (!checkDiskSpaceOK()) {
      return;
    }
    super.startRecord();
  }

  @Override
  public MFCanvasRecorder.RecordResult stopRecord() {
    // Null means no recording was active; otherwise the path of the shared result object is
    // replaced by a URL built from its local id.
    RecordResult result = super.stopRecord();
    if (result != null) {
      String localId = encodeToLocalId(result.path);
      result.path = CanvasRecorderAdapter.localIdToUrl(localId);
    }
    LogProxy.d(TAG, "stopRecord, result=" + result);
    return result;
  }

}
