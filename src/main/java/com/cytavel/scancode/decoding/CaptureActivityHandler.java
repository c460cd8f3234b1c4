/*
 * Drives the scan loop between the UI thread and the decode thread. The constructor starts the
 * camera preview and a DecodeThread, then requests the first frame and an auto-focus. Decode
 * results come back as messages: a success hands the result to ScanCodeView and requests no
 * further frame, while a failure normally asks for another frame. State is PREVIEW while a frame
 * is outstanding, SUCCESS while waiting for restart_preview, and DONE after quitSynchronously. In
 * continuous mode, re-requesting after a failure is limited to DECODE_INTERVAL_MS after each
 * auto_focus_finish.
 */
package com.cytavel.scancode.decoding;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hello.pet.R;
import com.cytavel.scancode.ScanCodeView;
import com.cytavel.scancode.ScanTracker;
import com.cytavel.scancode.camera.CameraManager;
import com.cytavel.scancode.view.ViewfinderResultPointCallback;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {

  private static final String TAG = CaptureActivityHandler.class.getSimpleName();

  /** 连续扫码时，自动聚焦完成后继续请求解码的最长 milliseconds */
  private static final long DECODE_INTERVAL_MS = 1000L;

  private final ScanCodeView scanCodeView;
  private final DecodeThread decodeThread;
  private State state;
  /**
   * Set from outside; only read by the decode_failed and auto_focus_finish branches.
   */
  private boolean continuousScan;
  /**
   * Time of the last auto_focus_finish that re-armed decoding in continuous mode. It starts at 0,
   * so the first failure in continuous mode is always more than 1000 ms later and returns without
   * a new frame request.
   */
  private long lastDecodeTime;

  public CaptureActivityHandler(ScanCodeView scanCodeView, Vector<BarcodeFormat> decodeFormats, String characterSet) {
    CameraManager.get().startPreview();

    this.scanCodeView = scanCodeView;
    decodeThread = new DecodeThread(
            scanCodeView, decodeFormats, characterSet,
            new ViewfinderResultPointCallback(scanCodeView.getViewfinderView()));
    decodeThread.start();

    // startPreview only acts from SUCCESS, so this value is what lets the first call below run.
    state = State.SUCCESS;

    // 开始 Camera 的预览
    startPreview();
  }

  private void trackReturnScanResult() {
    if (scanCodeView == null) return;
    if (scanCodeView.getTracker() == null) return;
    scanCodeView.getTracker().appendProcessPath(ScanTracker.RETURN_SCAN_RESULT, new String[0]);
  }

  /**
   * Because of the SUCCESS guard, restart_preview messages arriving while PREVIEW or after DONE do
   * nothing. getHandler blocks until the decode thread has built its handler, so the first frame
   * request cannot target null under normal startup.
   */
  private void startPreview() {
    if (State.SUCCESS == state) {
      state = State.PREVIEW;
      trackPreviewStarted();
      CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
      CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
      scanCodeView.getViewfinderView().drawViewfinder();
      scanCodeView.onPreviewReady();
    }
  }

  private void trackPreviewStarted() {
    if (scanCodeView == null) return;
    if (scanCodeView.getTracker() == null) return;
    scanCodeView.getTracker().appendProcessPath(ScanTracker.PREVIEW_FRAME, new String[0]);
  }

  /**
   * DONE is set first so a late auto_focus message no longer re-arms focus. The decode looper is
   * asked to quit and joined for up to 500 ms, then queued single-result messages are dropped so
   * no result is handled after shutdown.
   */
  public void quitSynchronously() {
    lastDecodeTime = 0;
    state = State.DONE;
    CameraManager.get().stopPreview();
    Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
    quit.sendToTarget();
    try {
      // Wait at most half a second
      decodeThread.join(500L);
    } catch (Exception e) {
      // continue
    }
    removeMessages(R.id.decode_succeeded);
    removeMessages(R.id.decode_failed);
  }

  /** 是否连续扫码 */
  public void setContinuousScan(boolean continuousScan) {
    this.continuousScan = continuousScan;
  }

  /**
   * 处理扫码状态消息
   */
  @Override
  public void handleMessage(Message message) {
    if (message.what == R.id.auto_focus) {// 触发自动聚焦回调

      // Focus keeps cycling only while PREVIEW; after a success or quit the chain ends.
      if (state == State.PREVIEW) {
        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
      }
      return;

    } else if (message.what == R.id.restart_preview) {// 开启预览的回调

      startPreview();
      return;

    } else if (message.what == R.id.decode_succeeded) {// 解码成功的回调

      // No frame request follows; scanning resumes only when a restart_preview message arrives.
      state = State.SUCCESS;

      long decodeTime = message.getData().getLong(DecodeKeys.DECODE_SPEED_KEY, 0);
      scanCodeView.handleDecode((Result) message.obj, decodeTime);
      return;

    } else if (message.what == R.id.decode_failed) {

      state = State.PREVIEW;

      // Example: auto-focus finished at t=5000 ms. A failure at t=5400 falls through and requests
      // another frame, while a failure at t=6100 returns and waits for the next auto_focus_finish.
      if (continuousScan && (System.currentTimeMillis() - lastDecodeTime >= DECODE_INTERVAL_MS)) {
        return;
      }

    } else if (message.what == R.id.return_scan_result) {

      trackReturnScanResult();
      return;

    } else if (message.what == R.id.launch_product_query) {

      Log.d(TAG, "Got product query message");
      String url = (String) message.obj;
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      return;

    } else if (message.what == R.id.decode_multi_succeeded) {// 多码解码成功的回调

      state = State.SUCCESS;

      long decodeTime = message.getData().getLong(DecodeKeys.DECODE_SPEED_KEY, 0);
      Result[] rawResults = (Result[]) message.obj;
      scanCodeView.handleMultiDecode(rawResults, decodeTime);
      return;

    } else if (message.what == R.id.auto_focus_finish) {

      // Outside continuous mode, or when not previewing, focus completion requests nothing.
      if (continuousScan && state == State.PREVIEW) {
        lastDecodeTime = System.currentTimeMillis();
      } else {
        return;
      }

    } else {
      return;
    }

    // Reached only from decode_failed (when it did not return) and from auto_focus_finish in
    // continuous PREVIEW.
    CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
  }

  private enum State {
    PREVIEW,
    SUCCESS,
    DONE
  }

}
