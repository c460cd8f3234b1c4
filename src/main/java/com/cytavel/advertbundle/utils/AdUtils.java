/*
 * Persists advert Model objects as JSON strings in the single "sp_cytavel_advert" SPHandle store,
 * and fills the current map position into advert URLs. The save methods chain putString2 calls on
 * one handle so that related adverts are written together. getGuideAdvert reads back the raw JSON
 * written by saveGuideAdvert, and clearAdvertCache wipes every key in the store.
 */
package com.cytavel.advertbundle.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cytavel.bundlelibrary.model.Model;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;

/**
 * Static helpers that store advert models as JSON strings in the "sp_cytavel_advert" preference
 * file.
 */
public class AdUtils {
    /**
     * Throwing here also blocks instantiation through reflection, not only through normal code.
     */
    private AdUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns the JSON text stored by saveGuideAdvert, and the caller must parse it back into a
     * model.
     */
    public static String getGuideAdvert(Context context) {
        return SPHandle.getInstance(context, "sp_cytavel_advert").getString("sp_guide_advert");
    }

    /**
     * A null or empty URL yields null, and a URL with no known location comes back unchanged.
     * Otherwise every "#latlng#" is replaced, so with a position of 22.5, 114.0 the text
     * "a?#latlng#" becomes "a?lat=22.5&lng=114.0".
     */
    public static String fillLatLng(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            LatLng latLng = LocationManager.getInstance().getCurrentLatLng();
            if (latLng == null) return url;
            return url.replaceAll("#latlng#", "lat=" + latLng.latitude + "&lng=" + latLng.longitude);
        }
    }

    public static void saveGuideAdvert(Context context, Model advert) {
        SPHandle.getInstance(context, "sp_cytavel_advert").putString2("sp_guide_advert", JsonUtils.objectToJson(advert));
    }

    /**
     * The plain and ev adverts are stored under separate keys so that each can be replaced on its
     * own.
     */
    public static void saveEndOperation(Context context, Model advert, Model evAdvert) {
        SPHandle.getInstance(context, "sp_cytavel_advert")
                .putString2("last_end_operation", JsonUtils.objectToJson(advert))
                .putString2("last_ev_end_operation", JsonUtils.objectToJson(evAdvert));
    }

    public static void saveTopOperation(Context context, Model advert, Model evAdvert, Model taxiAdvert) {
        SPHandle.getInstance(context, "sp_cytavel_advert")
                .putString2("last_top_operation", JsonUtils.objectToJson(advert))
                .putString2("last_ev_top_operation", JsonUtils.objectToJson(evAdvert))
                .putString2("last_taxi_top_operation", JsonUtils.objectToJson(taxiAdvert));
    }

    /**
     * This also removes the guide advert, because all keys written by this class live in the same
     * store.
     */
    public static void clearAdvertCache(Context context) {
        SPHandle.getInstance(context, "sp_cytavel_advert")
                .clear2();
    }

    public static void saveLbsOperation(Context context, Model advert, Model evAdvert) {
        SPHandle.getInstance(context, "sp_cytavel_advert")
                .putString2("last_lbs_operation", JsonUtils.objectToJson(advert))
                .putString2("last_ev_lbs_operation", JsonUtils.objectToJson(evAdvert));
    }
}
