/*
 * Static helpers that convert between dp, px and sp using the display metrics, read the screen
 * size, strip a MIME type to its subtype, map upload exceptions to PublishCode error codes, format
 * byte counts, and check for empty lists and existing files. The helpers are independent of one
 * another; the only shared state is the sFormat pattern, which only getSize uses.
 */
package com.pet.circle.main.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.cytavel.routerprotocol.service.postcard.service.OssConfigInValidException;
import com.pet.circle.main.publishtask.PublishCode;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class Util {

    public static int dp2Px(Context context, float dpValue) {
        float f = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * f + 0.5F);
    }

    public static int px2Sp(Context context, float pxValue) {
        float f = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaledDensity so the user's font scale is included, e.g. 44px at 3.0 gives
        // 14.67 + 0.5, which truncates to 15.
        return (int) (pxValue / f + 0.5F);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * imgVideoType
     *
     * @param imgVideoType "image/jpeg"
     * @return jpeg
     */
    public static String imgVideoType(String imgVideoType) {
        // "image/jpeg" returns "jpeg", and a string with no slash is returned unchanged. "video/"
        // also comes back whole, because split drops the trailing empty piece and leaves one
        // element.
        String[] values = imgVideoType.split("/");
        return values.length > 1 ? values[1] : imgVideoType;
    }

    /**
     * The pattern always prints two decimals. getSize only passes it values of at least 1, so the
     * missing leading zero never shows.
     */
    private static DecimalFormat sFormat = new DecimalFormat("###.00");

    /**
     * 根据上传异常类型返回对应错误码
     */
    public static int getVideoUploadExceptionCode(Exception e) {
        if (e instanceof ClientException) {
            return PublishCode.Companion.getCODE_CLIENT_EXCEPTION_ERROR();
        } else if (e instanceof ServiceException) {
            return PublishCode.Companion.getCODE_SERVICE_EXCEPTION_ERROR();
        } else if (e instanceof OssConfigInValidException) {
            return PublishCode.Companion.getCODE_OSS_CONFIG_INVALID_EXCEPTION_ERROR();
        } else {
            return PublishCode.Companion.getCODE_UPLOAD_VIDEO_ERROR();
        }
    }

    /**
     * 根据上传异常类型返回对应错误码
     */
    public static int getImageUploadExceptionCode(Exception e) {
        if (e instanceof ClientException) {
            return PublishCode.Companion.getCODE_CLIENT_EXCEPTION_ERROR();
        } else if (e instanceof ServiceException) {
            return PublishCode.Companion.getCODE_SERVICE_EXCEPTION_ERROR();
        } else if (e instanceof OssConfigInValidException) {
            return PublishCode.Companion.getCODE_OSS_CONFIG_INVALID_EXCEPTION_ERROR();
        } else {
            return PublishCode.Companion.getCODE_UPLOAD_IMG_ERROR();
        }
    }

    public static String getSize(long size) {
        StringBuffer bytes = new StringBuffer();
        // The thresholds are 2^30, 2^20 and 2^10 bytes. For example, 1536 gives 1536 / 1024 = 1.5,
        // printed as "1.50KB", and 1048576 prints "1.00MB".
        if (size >= 1073741824) {
            bytes.append(sFormat.format(size / (1073741824D))).append("GB");
        } else if (size >= 1048576) {
            bytes.append(sFormat.format(size / (1048576D))).append("MB");
        } else if (size >= 1024) {
            bytes.append(sFormat.format(size / (double)1024)).append("KB");
        } else if (size < 1024) {
            // Zero and negative sizes both print "0B".
            if (size <= 0) {
                bytes.append("0B");
            } else {
                bytes.append((int) size).append("B");
            }
        }
        return bytes.toString();
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Returns true for any existing path, directories included. A null path makes the File
     * constructor throw, and that is caught here as false.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
