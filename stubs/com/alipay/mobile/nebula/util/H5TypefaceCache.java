// Stand-in for the mPaaS H5 typeface cache (not served): asset fonts loaded once per name.
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5TypefaceCache {

    private static final H5TypefaceCache INSTANCE = new H5TypefaceCache();

    private final Map<String, Typeface> cache = new ConcurrentHashMap<>();

    public static H5TypefaceCache getInstance() {
        return INSTANCE;
    }

    /** The font of assetPath under name; null when the asset is missing. */
    public Typeface getTypeface(Context context, String name, String assetPath) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                cache.put(name, typeface);
            } catch (RuntimeException e) {
                H5Log.e("H5TypefaceCache", "load " + assetPath + " failed", e);
            }
        }
        return typeface;
    }
}
