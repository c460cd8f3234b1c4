/*
 * Maps a vehicle type code to localized label strings: 1 selects the bike resources, 2 the ebike
 * ones, and any other value yields null, so callers must handle a null result.
 */
package com.cytavel.advertbundle.business.bikebottombanner.helper;

import android.content.Context;

import com.hello.pet.R;

public class ConvertHelper {

    public static String getTypeName(Context context, int type) {
        if( type == 1) {
            return context.getString(R.string.ad_str_bike);
        }else if(type == 2) {
            return context.getString(R.string.ad_str_ebike);
        }else {
            return null;
        }
    }

    /**
     * Uses the same 1/2 type mapping as getTypeName, but returns the prefix strings instead of the
     * names.
     */
    public static String getTypePrefix(Context context, int type) {
        if( type == 1) {
            return context.getString(R.string.ad_str_bike_prefix);
        }else if(type == 2) {
            return context.getString(R.string.ad_str_ebike_prefix);
        }else {
            return null;
        }

    }
}
