package com.cytavel.bundlelibrary.business.scancode.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of YUV data returned from the camera driver,
 * with the option to crop to a rectangle within the full data. This can be used to exclude
 * superfluous pixels around the perimeter and speed up decoding.
 * <p/>
 * It works for any pixel format where the Y channel is planar and appears first, including
 * YCbCr_420_SP and YCbCr_422_SP.
 *
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

  private final byte[] yuvData;
  private final int yuvDataWidth;
  private final int yuvDataHeight;
  private final int left;
  private final int top;

  public PlanarYUVLuminanceSource(byte[] yuvData, int yuvDataWidth, int yuvDataHeight,
                                  int left, int top, int width, int height) {
    super(width, height);

    // A crop that runs past the right or bottom edge of the frame is rejected.
    if (left + width > yuvDataWidth || top + height > yuvDataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    // The array is held, not copied, so later changes to it show through.
    this.yuvData = yuvData;
    this.yuvDataWidth = yuvDataWidth;
    this.yuvDataHeight = yuvDataHeight;
    this.left = left;
    this.top = top;
  }

  public int getDataWidth(){
    return yuvDataWidth;
  }
  public int getDataHeight(){
    return yuvDataHeight;
  }

  /**
   * Only the Y plane is read. grey*0x010101 puts the byte into R, G and B with full alpha, so 0x80
   * becomes 0xFF808080.
   */
  public Bitmap renderCroppedBitmap() {
    int width = getWidth();
    int height = getHeight();
    int[] pixels = new int[width * height];
    byte[] yuv = yuvData;
    // The Y plane is row-major with a row stride of yuvDataWidth.
    int inputOffset = top * yuvDataWidth + left;

    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      for (int x = 0; x < width; x++) {
        int grey = yuv[inputOffset + x] & 0xff;
        pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
      }
      inputOffset += yuvDataWidth;
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();

    // If the caller asks for the entire underlying image, save the copy and give them the
    // original data.
    if (width == yuvDataWidth && height == yuvDataHeight) {
      // This returns the internal array itself, so callers must not modify it.
      return yuvData;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = top * yuvDataWidth + left;

    // If the width matches the full width of the underlying data, perform a single copy.
    if (width == yuvDataWidth) {
      // One copy is enough only because the rows are contiguous when the width equals the stride.
      System.arraycopy(yuvData, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    byte[] yuv = yuvData;
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      inputOffset += yuvDataWidth;
    }
    return matrix;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // A caller's row is reused when it is long enough, and only its first width bytes are written.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    int offset = (y + top) * yuvDataWidth + left;
    System.arraycopy(yuvData, offset, row, 0, width);
    return row;
  }

  @Override
  public boolean isCropSupported() {
    return true;
  }

}
