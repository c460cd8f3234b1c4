/*
 * Background thread that owns the decode Looper and its DecodeHandler. The constructor builds the
 * ZXing hints once. run creates the handler on this thread and releases a latch, so getHandler,
 * called from the capture side, blocks until run has reached that point.
 */
package com.cytavel.scancode.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.cytavel.scancode.ScanCodeView;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

  private final ScanCodeView scanCodeView;
  private final Hashtable<DecodeHintType, Object> decodeHints;
  private Handler handler;
  private final CountDownLatch handlerLatch;

  DecodeThread(ScanCodeView scanCodeView,
               Vector<BarcodeFormat> decodeFormats,
               String characterSet,
               ResultPointCallback resultPointCallback) {

    this.scanCodeView = scanCodeView;
    handlerLatch = new CountDownLatch(1);

    decodeHints = new Hashtable<>();

    // A null or empty list means all three DecodeFormatGroups lists are decoded.
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      decodeFormats = new Vector<>();
      decodeFormats.addAll(DecodeFormatGroups.PRIMARY_FORMATS);
      decodeFormats.addAll(DecodeFormatGroups.SECONDARY_FORMATS);
      decodeFormats.addAll(DecodeFormatGroups.EXTRA_FORMATS);
    }

    decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    // A null character set falls back to "UTF8".
    if (characterSet == null) characterSet = "UTF8";
    decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
    decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
  }

  /**
   * If interrupted while waiting, the field is returned as is, which may still be null.
   */
  Handler getHandler() {
    try {
      /** 阻塞等待 */
      handlerLatch.await();
    } catch (InterruptedException ie) {
    }
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    handler = new DecodeHandler(scanCodeView, decodeHints);
    // Counted down after the assignment and before loop, because loop does not return until a quit
    // message arrives.
    handlerLatch.countDown();
    Looper.loop();
  }
}
