/*
 * Builds bitmap descriptors through the SDK descriptor factory and wraps them in
 * RVBitmapDescriptor. Each method returns null when no factory or descriptor is available.
 * fromResource adds a cache of resource bitmaps shared by all callers and keyed by resource id.
 * Whether that cache is used is read once from config and then remembered.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

import java.lang.ref.SoftReference;

public class RVBitmapDescriptorFactory {
    /**
     * Holds one of three states: -1 means config not yet read, 1 means enabled, 0 means disabled.
     * It is set on the first fromResource call that finds a factory.
     */
    private static int sResourceBitmapCacheEnabled = -1;
    /**
     * The LruCache uses its default sizeOf, so it counts entries: 20 means at most 20 resource
     * ids. Soft references let the garbage collector reclaim bitmaps; a cleared entry then reads
     * as a miss.
     */
    private static final LruCache<Integer, SoftReference<Bitmap>> sResourceBitmapCaches = new LruCache<>(20);

    public static RVBitmapDescriptor fromBitmap(MapSDKContext mapSDKContext, Bitmap bitmap) {
        RVBitmapDescriptor descriptor = null;
        IBitmapDescriptorFactory bitmapDescriptorFactory = getBitmapDescriptorFactory(mapSDKContext);
        if (bitmapDescriptorFactory != null) {
            IBitmapDescriptor fromBitmap = bitmapDescriptorFactory.fromBitmap(bitmap);
            if (fromBitmap != null) {
                descriptor = new RVBitmapDescriptor(fromBitmap);
            }
        }
        return descriptor;
    }

    public static RVBitmapDescriptor fromResource(MapSDKContext mapSDKContext, int resId) {
        IBitmapDescriptor sdkDescriptor;
        RVBitmapDescriptor descriptor = null;
        IBitmapDescriptorFactory bitmapDescriptorFactory = getBitmapDescriptorFactory(mapSDKContext);
        if (bitmapDescriptorFactory != null) {
            boolean isResourceBitmapCacheEnabled = isResourceBitmapCacheEnabled();
            SoftReference<Bitmap> softReference = null;
            if (isResourceBitmapCacheEnabled) {
            	softReference = sResourceBitmapCaches.get(resId);
            }
            // A disabled cache, a missing entry, a cleared reference or a recycled bitmap all fall
            // through to loading the resource.
            Bitmap bitmap = softReference == null ? null : softReference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                // On a cache hit, the descriptor is built from the cached bitmap instead of
                // reloading the resource.
                sdkDescriptor = bitmapDescriptorFactory.fromBitmap(bitmap);
            } else {
                sdkDescriptor = bitmapDescriptorFactory.fromResource(resId);
                // Only loads that produce a descriptor holding a bitmap are cached, so the next
                // call for the same resId can reuse it.
                if (isResourceBitmapCacheEnabled && sdkDescriptor != null) {
                    Bitmap descriptorBitmap = sdkDescriptor.getBitmap();
                    if (descriptorBitmap != null) {
                    	sResourceBitmapCaches.put(resId, new SoftReference<>(Bitmap.createBitmap(descriptorBitmap)));
                    }
                }
            }
            if (sdkDescriptor != null) {
                descriptor = new RVBitmapDescriptor(sdkDescriptor);
            }
        }
        return descriptor;
    }

    public static RVBitmapDescriptor fromView(MapSDKContext mapSDKContext, View view) {
        RVBitmapDescriptor descriptor = null;
        IBitmapDescriptorFactory bitmapDescriptorFactory = getBitmapDescriptorFactory(mapSDKContext);
        if (bitmapDescriptorFactory != null) {
            IBitmapDescriptor fromView = bitmapDescriptorFactory.fromView(view);
            if (fromView != null) {
                descriptor = new RVBitmapDescriptor(fromView);
            }
        }
        return descriptor;
    }

    private static IBitmapDescriptorFactory getBitmapDescriptorFactory(MapSDKContext mapSDKContext) {
        IMapSDKFactory fromContext = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        if (fromContext != null) {
            return fromContext.staticBitmapDescriptorFactory();
        }
        return null;
    }

    private static boolean isResourceBitmapCacheEnabled() {
        if (sResourceBitmapCacheEnabled == -1) {
            // The key defaults to true, so the cache is on unless config turns it off. The answer
            // is kept for all later calls.
            sResourceBitmapCacheEnabled = RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_res_bmp_cache", true) ? 1 : 0;
        }
        return sResourceBitmapCacheEnabled == 1;
    }
}
