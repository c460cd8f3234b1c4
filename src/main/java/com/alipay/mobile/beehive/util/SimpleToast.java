package com.alipay.mobile.beehive.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.utils.AuiLogger;

/**
 * Toast util
 * 
 */
public class SimpleToast {

    /**
     * This only delegates; the meaning of op and of the result is defined by AUToast.
     */
    public static int checkOp(Context context, int op) {
        return AUToast.checkOp(context,  op);
    }
    
    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param resId    The resource id of the string resource to use.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link Toast#LENGTH_SHORT} or
     *                 {@link Toast#LENGTH_LONG}
     *
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static Toast makeToast(Context context, int resId, int duration) {
        return makeToast(context, 0, context.getResources().getText(resId), duration);
    }

    public static Toast makeToast(Context context, int iconResId, int resId, int duration) {
        return makeToast(context, iconResId, context.getResources().getText(resId), duration);
    }

    /**
     * Make a toast with an optional icon.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     */
    public static Toast makeToast(final Context context, final int iconResId, CharSequence text,
                                  int duration) {
        return AUToast.makeToast(context, iconResId, text, duration);
    }

    public static Toast showSysToast(final Context context, final int iconResId, CharSequence text,
                                     int duration) {
        // The toast is returned so the caller can cancel it.
        Toast toast = makeToast(context, iconResId, text, duration);
        toast.show();
        return toast;

    }


    /**
     * Returns false only when an exception is thrown. A non-Activity context falls back to a
     * system toast and still returns true.
     */
    public static boolean showToastWithSuper(final Context context, final int iconResId,
                                             CharSequence text, int duration) {
        try {
            if (context instanceof Activity) {
                AUToast.showToastWithSuper((Activity) context, iconResId, text, duration);
            } else {
                AuiLogger.error("SimpleToast", "context is not Activity");
                showSysToast(context,iconResId,text,duration);
            }
            return true;
        } catch (Throwable e) {
            // Log.e throws NullPointerException when the message is null, and an exception without
            // a message has a null message, so the message is passed through String.valueOf.
            Log.e("SimpleToast", String.valueOf(e.getMessage()));
            return false;
        }
    }

    public static boolean showToastWithSuper(Context context, CharSequence text, int duration) {
        return showToastWithSuper(context, 0, text, duration);
    }

}
