/*
 * Runs on the decode thread's looper and turns each preview frame into ZXing results. A decode
 * message carries the frame bytes, with width in arg1 and height in arg2. The frame is rotated 90
 * degrees, cropped into a luminance source by CameraManager, binarized, then read as one code or
 * as several QR codes depending on ScanCodeView's scan result type. Outcomes go to the view's
 * handler as decode_failed, decode_succeeded or decode_multi_succeeded, and success messages carry
 * elapsed milliseconds under DecodeKeys.DECODE_SPEED_KEY.
 */
package com.cytavel.scancode.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.hello.pet.R;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.scancode.ScanCodeView;
import com.cytavel.scancode.camera.CameraManager;

import java.util.Hashtable;

/**
 * 对二维码进行解码的 Handler
 */
final class DecodeHandler extends Handler {

  private static final String LOG_TAG = "c";

  private final ScanCodeView scanCodeView;
  /**
   * Both readers are reused for every frame and reset after each attempt in a finally block.
   */
  private final MultiFormatReader multiFormatReader;
  private final QRCodeMultiReader qrCodeMultiReader;

  private Hashtable<DecodeHintType, Object> hints;

  DecodeHandler(ScanCodeView scanCodeView, Hashtable<DecodeHintType, Object> hints) {
    multiFormatReader = new MultiFormatReader();
    multiFormatReader.setHints(hints);
    qrCodeMultiReader = new QRCodeMultiReader();
    this.scanCodeView = scanCodeView;
    this.hints = hints;
  }

  /**
   * 给 Message 设置解码速度，并返回该速度
   */
  private long attachDecodeSpeed(Message message, long startTime) {
    // start is taken before rotation, so the reported speed includes rotation and binarization
    // time.
    long decodeTime = System.currentTimeMillis() - startTime;
    Bundle bundle = new Bundle();
    bundle.putLong(DecodeKeys.DECODE_SPEED_KEY, decodeTime);
    message.setData(bundle);
    return decodeTime;
  }

  /**
   * 解析一个二维码
   */
  private Result decodeSingle(BinaryBitmap bitmap) {
    Result rawResult = null;

    try {
      // A ReaderException means nothing was found in this frame; null is returned and decodeFrame
      // turns it into decode_failed.
      rawResult = multiFormatReader.decodeWithState(bitmap);
    } catch (ReaderException re) {
      // continue
    } finally {
      multiFormatReader.reset();
    }

    return rawResult;
  }

  /**
   * 解码帧
   */
  private void decodeFrame(byte[] data, int width, int height) {
    try {
      Log.i("DecodeHandler", "decode");
      // Frames rejected here get no reply message of any kind.
      if (multiFormatReader == null || data == null || null == scanCodeView || null == scanCodeView.getHandler()
              || width <= 0 || height <= 0) {
        return;
      }

      long start = System.currentTimeMillis();
      Result rawResult = null;
      //源数据旋转90度
      byte[] rotatedData = new byte[data.length];
      // Copies the first width*height luminance bytes rotated 90 degrees clockwise. Example: width
      // 4, height 2, pixel x=1,y=0 (index 1) lands at 1*2+2-0-1 = 3. Any remaining bytes of the
      // new array stay zero.
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++)
          rotatedData[x * height + height - y - 1] = data[x + y * width];
      }

      // Width and height are passed swapped because the rotated image is height pixels wide.
      PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, height, width, scanCodeView.isFullScreenScanEnable());

      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

      // Types 0 and 1 use the single reader, 2 uses the multi reader; any other type sends no
      // message.
      if (scanCodeView.getScanResultType() == 0 ||
              scanCodeView.getScanResultType() == 1) {

        rawResult = decodeSingle(bitmap);
        Message message;

        if (rawResult == null) {

          message = Message.obtain(scanCodeView.getHandler(), R.id.decode_failed);

        } else {

          message = Message.obtain(scanCodeView.getHandler(), R.id.decode_succeeded, rawResult);
          long decodeTime = attachDecodeSpeed(message, start);
          Log.d(LOG_TAG, "decode single qrCode content=" + rawResult.getText() + "; speed=" + decodeTime);
        }

        message.sendToTarget();

      } else if (scanCodeView.getScanResultType() == 2) {

        // 尝试多码模式
        Result[] rawResults = decodeMulti(bitmap);

        // A null or empty result array is reported the same way as a single-code miss.
        if (rawResults == null || rawResults.length == 0) {
          Message.obtain(scanCodeView.getHandler(), R.id.decode_failed).sendToTarget();
          return;
        }

        Log.i(LOG_TAG, "decode multi  size=" + rawResults.length);

        Message message = Message.obtain(scanCodeView.getHandler(), R.id.decode_multi_succeeded, rawResults);
        attachDecodeSpeed(message, start);
        message.sendToTarget();
      }
    } catch (Exception e) {
      // Exceptions are reported as an analytics event and no message is sent for that frame.
      HiUBT.getInstance().trackEvent(new CustomUbtEvent("DecodeHandler> decode()" + e.getMessage(), "scan_exception"));
      e.printStackTrace();
    }

  }

  private Result[] decodeMulti(BinaryBitmap bitmap) {
    try {
      // Uses the same hints as the single reader, including the formats and the result point
      // callback.
      return qrCodeMultiReader.decodeMultiple(bitmap, hints);
    } catch (ReaderException e) {
      e.printStackTrace();
      return null;
    } finally {
      qrCodeMultiReader.reset();
    }
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == R.id.decode) {

      decodeFrame((byte[]) message.obj, message.arg1, message.arg2);

    } else if (message.what == R.id.quit) {

      // Quitting ends Looper.loop in DecodeThread.run, which lets the thread finish for the join
      // in quitSynchronously.
      Looper looper = Looper.myLooper();
      if (looper != null) {
        looper.quit();
      }

    }
  }

}
