/*
 * Renders text into square QR code bitmaps with ZXing. The text is encoded into a BitMatrix at the
 * requested pixel size, each module becomes an opaque black or white ARGB pixel, and the pixel
 * array is copied into a new ARGB_8888 bitmap. The convenience methods only fill in defaults (500
 * pixels, zero margin) and delegate to the margin-taking methods. The logo variant also uses the
 * highest error-correction level, scales the logo into a square at the centre and paints its
 * pixels over the modules there; it writes the shared static logoSize on every call. Encoding
 * failures are printed and turn into a null return.
 */
package com.cytavel.bundlelibrary.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码　工具类
 */
public class QRCodeUtils {

    /**
     * Half the side of the logo square in pixels. createQrBitmapWithLogoMargin overwrites it with
     * a tenth of the code size on each call, so the initial 50 only stands until the first such
     * call; being static, it is shared by all callers.
     */
    private static int logoSize = 50;

    /**
     * 生成默认白底，黑色二维码
     *
     * @param url 字符
     * @return bitmap
     */
    public static Bitmap createQrBitmap(String url) {
        // Default side length is 500 pixels.
        return createQrBitmapOfSize(url, 500);
    }

    /**
     * 生成默认白底，黑色二维码(指定大小)
     *
     * @param url  字符
     * @param size 指定大小
     * @return bitmap
     */
    public static Bitmap createQrBitmapOfSize(String url, int size) {
        // Margin 0 asks ZXing for no quiet zone around the modules.
        return createQrBitmapWithMargin(url, size, 0);
    }

    /**
     * 生成默认白底，黑色二维码(制定一个白边)
     *
     * @param url  字符
     * @param size 指定大小
     * @param hint margin 边框
     * @return bitmap
     */
    public static Bitmap createQrBitmapWithMargin(String url, int size, int hint) {
        try {
            // UTF-8 lets non-ASCII text be encoded; the MARGIN hint is the quiet-zone width in
            // modules, not pixels.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //字符编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, hint);

            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);

            int wd = size;
            int ht = size;

            // Row-major layout: pixel (x, y) lives at y * size + x, matching the stride passed to
            // setPixels. With size 500, (3, 2) is index 1003.
            int[] pixels = new int[size * size];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white; the leading
                        // 0xff byte is the alpha.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            // Offset 0 and stride size copy the whole array into the bitmap row by row.
            bitmap.setPixels(pixels, 0, size, 0, 0, wd, ht);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding fails, so callers must handle null.
        return null;
    }

    /**
     * 生成带Logo的二维码
     */
    public static Bitmap createQrBitmapWithLogo(String url, int qrcodeSize, Bitmap logoBitmap) {
        return createQrBitmapWithLogoMargin(url, qrcodeSize, logoBitmap, 0);
    }

    /**
     * 生成带Logo的二维码 (Margin 外圈的空白)
     */
    public static Bitmap createQrBitmapWithLogoMargin(String url, int qrcodeSize, Bitmap logoBitmap, int margin) {

        try {
            // Each logo call resets the shared half-size to a tenth of the code size: for 500
            // pixels logoSize is 50, so the logo covers a 100 x 100 square, about 4% of the area.
            // Level H below is the error-correction level that tolerates the most covered modules.
            logoSize = qrcodeSize / 10;

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            //字符编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            //设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, margin);

            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, qrcodeSize, qrcodeSize, hints);
            // The matrix dimensions give the centre the logo is placed around.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            //获取logo，缩放处理
            int midWidth = width / 2;
            int midHeight = height / 2;

            Matrix matrix = new Matrix();
            // Scales the logo to 2 * logoSize on each side regardless of its aspect ratio: a 200 x
            // 100 logo with logoSize 50 gets factors 0.5 and 1.0 and becomes 100 x 100.
            matrix.setScale(1.0f * logoSize * 2 / logoBitmap.getWidth(), 1.0f * logoSize * 2 / logoBitmap.getHeight());
            logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, false);

            int qrSize = qrcodeSize;
            int[] pixels = new int[qrSize * qrSize];
            for (int y = 0; y < qrSize; y++) {
                for (int x = 0; x < qrSize; x++) {
                    // Strict bounds select the open square between mid - logoSize and mid +
                    // logoSize; for width 500 and logoSize 50, x runs 201 to 299. The offset x -
                    // midWidth + logoSize then maps that range to logo columns 1 to 99, inside the
                    // scaled 100-pixel logo.
                    if (x > midWidth - logoSize && x < midWidth + logoSize && y > midHeight - logoSize && y < midHeight + logoSize) {
                        //获取logo图像对应的像素点
                        //将该部分的像素全部用logo中的像素来代替
                        pixels[y * width + x] = logoBitmap.getPixel(x - midWidth + logoSize, y - midHeight + logoSize);
                    } else if (bitMatrix.get(x, y)) {
                        pixels[y * qrSize + x] = 0xff000000;
                    } else {
                        pixels[y * qrSize + x] = 0xffffffff;
                    }
                }
            }

            // The bitmap is sized from qrcodeSize, the same value the matrix was requested with.
            Bitmap bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
            //在这里直接返回生成带有logo的二维码图像
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 生成默认样式带logo的二维码
     */
    public static Bitmap createDefaultQrBitmapWithLogo(String url, Bitmap logoBitmap) {
        // Produces a 500-pixel code with the logo and zero margin.
        return createQrBitmapWithLogo(url, 500, logoBitmap);
    }
}
