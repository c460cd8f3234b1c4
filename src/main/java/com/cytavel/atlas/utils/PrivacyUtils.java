/*
 * Stores and reads the user's privacy-agreement flag in a named preference file; the flag reads
 * false until setPrivacyAgreed has run.
 */
package com.cytavel.atlas.utils;

import android.content.Context;

import com.cytavel.publicbundle.sp.SPHandle;

public class PrivacyUtils {

    public static void setPrivacyAgreed(Context context) {
        SPHandle.getInstance(context, "sp_hello_bike_app").putBoolean2("sp_is_user_agree_privacy", true);
    }

    public static boolean isPrivacyAgreed(Context context) {
        return SPHandle.getInstance(context, "sp_hello_bike_app").getBoolean("sp_is_user_agree_privacy", false);
    }
}
