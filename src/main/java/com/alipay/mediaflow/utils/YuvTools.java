/*
 * Packs 24-bit RGB bytes into opaque ARGB ints and wraps them in a Bitmap: convertByteToColor
 * builds the pixels with convertByteToInt for unsigned values, and rgb2Bitmap passes the result to
 * Bitmap.createBitmap.
 */
package com.alipay.mediaflow.utils;

import android.graphics.Bitmap;

public class YuvTools
{
    // RGB字节数组转ARGB颜色数组
    public static int[] convertByteToColor(byte[] data) {
        int size = data.length;
        if (size == 0) {
            return null;
        }

        // 理论上data的长度应该是3的倍数，这里做个兼容
        int arg = 0;
        // With 7 bytes, arg is 1 and the array holds 7/3+1 = 3 entries: two full pixels and a
        // final opaque black one, with the leftover byte never read.
        if (size % 3 != 0) {
            arg = 1;
        }

        int[] color = new int[size / 3 + arg];
        int red, green, blue;

        if (arg == 0) {
            for (int i = 0; i < color.length; ++i) {
                red = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                blue = convertByteToInt(data[i * 3 + 2]);

                // 合成不透明的ARGB颜色
                color[i] = (red << 16) | (green << 8) | blue | 0xFF000000;
            }
        } else {
            for (int i = 0; i < color.length - 1; ++i) {
                red = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                blue = convertByteToInt(data[i * 3 + 2]);
                color[i] = (red << 16) | (green << 8) | blue | 0xFF000000;
            }

            // 最后不够三字节的数据填为不透明黑色
            color[color.length - 1] = 0xFF000000;
        }

        return color;
    }

    // 有符号字节转为0-255的无符号值
    public static int convertByteToInt(byte data) {
        // For byte -1 the shift keeps the sign, but the mask gives 15, and the low nibble is also
        // 15, so the result is 15*16+15 = 255, the same as data & 0xFF.
        int heightBit = (int) ((data >> 4) & 0x0F);
        int lowBit = (int) (0x0F & data);
        return heightBit * 16 + lowBit;
    }

    /**
     * Convert RGB888 data to Bitmap type
     * @param rgbData 需要转换的原始RGB数据,每个颜色对应24位
     * @param width 图像的宽度
     * @param height 图像的高度
     * @return Bitmap
     */
    public static Bitmap rgb2Bitmap(byte[] rgbData, int width, int height) {
        int[] colors = convertByteToColor(rgbData);
        if (colors == null) {
            return null;
        }

        // Stride equals width, so rows are read back to back, and the color array must hold at
        // least width*height entries.
        return Bitmap.createBitmap(colors, 0, width, width, height,
                Bitmap.Config.ARGB_8888);
    }
}
