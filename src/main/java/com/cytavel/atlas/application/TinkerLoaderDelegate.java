/*
 * Loads Tinker patches only when a stored privacy-agreement flag is true, and returns the result
 * Intent that the Tinker application expects. With agreement, it loads TinkerLoader by reflection
 * through TinkerApplication's class loader and calls its tryLoad. Any Throwable becomes an Intent
 * with return code -20 and the exception attached. Without agreement, no loading is tried and the
 * Intent carries return code -1.
 */
package com.cytavel.atlas.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class TinkerLoaderDelegate {
    private boolean isUserAgreePrivacy(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE);
        // A missing preference counts as not agreed.
        return preferences.getBoolean("sp_is_user_agree_privacy", false);
    }

    public Intent tryLoad(TinkerApplication appLike) {
        Intent resultIntent = new Intent();
        boolean isUserAgreePrivacy = isUserAgreePrivacy(appLike);
        if (isUserAgreePrivacy) {
            try {
                // Passing false delays TinkerLoader's static initialization until the constructor
                // is called.
                Class<?> tinkerLoadClass = Class.forName("com.tencent.tinker.loader.TinkerLoader", false, TinkerApplication.class.getClassLoader());
                Method loadMethod = tinkerLoadClass.getMethod("tryLoad", TinkerApplication.class);
                Constructor<?> constructor = tinkerLoadClass.getConstructor();
                Object tinkerLoader = constructor.newInstance();
                resultIntent = (Intent) loadMethod.invoke(tinkerLoader, appLike);
            } catch (Throwable e) {
                // A fresh Intent replaces any partial result before the failure code and exception
                // are set.
                resultIntent = new Intent();
                ShareIntentUtil.setIntentReturnCode(resultIntent, -20);
                resultIntent.putExtra("intent_patch_exception", e);
                Log.d("tinker", "TinkerLoaderDelegate try load - load tinker error");
            }
        } else {
            ShareIntentUtil.setIntentReturnCode(resultIntent, -1);
        }

        Log.d("tinker", "TinkerLoaderDelegate try load userAgreePrivacy = " + isUserAgreePrivacy);

        return resultIntent;
    }
}
