/*
 * Converts between Bitmap objects and Base64 text. Decoding turns the Base64 string into bytes and
 * then into a Bitmap, and encoding writes the bitmap as JPEG at quality 100 before Base64-encoding
 * the bytes.
 */
package com.cytavel.bundlelibrary.web.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WebBitmapUtils {
    /**
     * 把base64转换为真实的图片展示
     *
     * @param base64
     * @return Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        byte[] encodeByte = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image, while malformed
        // Base64 makes Base64.decode throw IllegalArgumentException.
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
    }

    /**
     * 将bitmap的数据转换为base64
     *
     * @param bitmap
     * @return String
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        String imageStr = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // A null bitmap skips all work and the method returns null.
        if (bitmap != null) {
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // 将bitmap按JPEG格式写入输出流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                // Closing a ByteArrayOutputStream has no effect, so its bytes can still be read
                // after close.
                byte[] imageBytes = byteArrayOutputStream.toByteArray();
                // DEFAULT flags insert line breaks into the output, and the JPEG format drops any
                // alpha channel.
                imageStr = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imageStr;
    }
}
