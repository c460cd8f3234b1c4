/*
 * Android helpers for the share module: status bar tinting, toasts (one shown only in debug mode),
 * and a temp image folder, ck_share, under the external cache directory. saveTempShareBitmap
 * writes timestamped JPEG files into that folder, and clearTempShareImages works on the same
 * folder.
 */
package com.talrelia.ckshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

public class ShareUtils {
    public static void tintStatusBar(Activity activity) {
        // Any exception while changing window flags is printed and ignored, so tinting cannot stop
        // the activity.
        try {
            // Below Lollipop nothing is changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // The translucent flag must be cleared and system bar background drawing turned on
                // for setStatusBarColor to take effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The light status bar flag needs Marshmallow; it is cleared so icons stay
                    // light on the black bar, and other system UI flags are kept.
                    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                window.setStatusBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDebugMsg(Context context, String msg) {
        // The toast appears only when CkShareConfig.debug is true; otherwise the call does
        // nothing.
        if (CkShareConfig.debug) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void clearTempShareImages(Context context) {
        try {
            File cacheDir = new File(context.getExternalCacheDir(), "ck_share");
            // deleteOnExit only registers the folder for deletion when the VM exits; nothing is
            // removed at this point.
            cacheDir.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String saveTempShareBitmap(Context context, Bitmap bitmap) {
        try {
            File cacheDir = new File(context.getExternalCacheDir(), "ck_share");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The name comes from the current time in milliseconds, and a leftover file with the
            // same name is deleted before writing.
            File file = new File(cacheDir, "share_" + System.currentTimeMillis() + ".jpg");
            if (file.exists())
                file.delete();
            // The absolute path is returned only when saveBitmap reports success; a failure or any
            // exception yields null.
            if(BitmapUtil.saveBitmap(bitmap, file)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
        }

        return null;
    }
}
