package com.cytavel.publicbundle.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * <br>Description : 屏幕尺寸、密度与 dp/sp/px 换算
 */
public class DeviceUtil {

    /** Width of the design frame that getScaledSize scales from. */
    private static final float UI_DESIGN_WIDTH = 375f;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int toPixels(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getDeviceUtilvalue(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static float dp2PxF(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics(context));
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    public static float spToPx(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics(context));
    }

    public static int pxToSp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).scaledDensity + 0.5f);
    }

    /**
     * A size from the 375-wide design frame, in pixels of this screen's width.
     */
    public static int getScaledSize(Context context, float uiSize) {
        return (int) (uiSize * getScreenSize(context).x / UI_DESIGN_WIDTH + 0.5f);
    }

    /**
     * The app window's size (without the system bars the display reports apart).
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The whole display's real size, system bars included.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealSize(point);
        } else {
            point = getScreenSize(context);
        }
        return point;
    }

    public static Point getDeviceSize(Context context) {
        return getDisplaySize(context);
    }

    public static int getScreenWidth(Activity activity) {
        return getScreenSize(activity).x;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    /**
     * Which of the three icon sizes suits this screen: 1 up to 2x density, 2 up to 3x, 3 above.
     */
    public static int getDensityLevel(Context context) {
        float density = metrics(context).density;
        if (density < 2f) {
            return 1;
        } else if (density < 3f) {
            return 2;
        }
        return 3;
    }

    public static int getDensityType(Context context) {
        return getDensityLevel(context);
    }

    public static int getDeviceType(Context context) {
        return getDensityLevel(context);
    }

    public static int getScreenLevel(Context context) {
        return getDensityLevel(context);
    }
}
