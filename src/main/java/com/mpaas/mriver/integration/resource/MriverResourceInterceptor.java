/*
 * Rewrites one stylesheet response to add a custom loading indicator. When the requested URL is
 * one of two stylesheet addresses and config supplies an image value, the original CSS text gets
 * an extra rule appended. That rule sizes the indicator, uses the config value as its background
 * image, and hides the loading items. The rewritten bytes are returned as a new OfflineResource,
 * and in every other case intercept returns null.
 */
package com.mpaas.mriver.integration.resource;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;

public class MriverResourceInterceptor implements ResourceInterceptPoint {

    private static final String TAG = "MResourceIntercept";
    private static final String LOADING_SIZE = "40";
    private static final String LOADING_CSS_PRE1 = ".a-cp-loading-indicator{width:";
    private static final String LOADING_CSS_PRE2 = "%;height:";
    private static final String LOADING_CSS_PRE3 = "vw;background-size:contain;background-repeat:no-repeat;background-position:center center;background-image:url(";
    private static final String LOADING_CSS_AFTER = ");}.a-cp-loading-item{visibility:hidden;}";

    @Override
    public void onInitialized() {

    }

    /**
     * The first URL must match exactly, while the second is compared ignoring case. A null
     * resource, any other URL, empty config, null or empty bytes, and any Throwable while
     * converting all give null. Bytes are decoded and re-encoded as UTF-8.
     */
    @Override
    public Resource intercept(Resource resource) {
        if (resource == null) {
            return null;
        }
        if ("https://appx/af-appx.min.css".equals(resource.getUrl())
                || "https://appx-ng/af-appx.min.css".equalsIgnoreCase(resource.getUrl())) {
            // append the custom loading style to the end of the original CSS, served from memory
            String injectCssResource = RVProxy.get(RVConfigService.class).getConfig("mriver_custom_appxloading", "");
            if (!TextUtils.isEmpty(injectCssResource)) {
                long startTime = System.currentTimeMillis();
                byte[] resourceBytes = resource.getBytes();
                if (resourceBytes != null) {
                    try {
                        String resourceStr = new String(resourceBytes, "UTF-8");
                        if (!TextUtils.isEmpty(resourceStr)) {
                            // The new rule comes after the original text, so its declarations
                            // follow any earlier ones in the sheet.
                            resourceStr = resourceStr + getCustomLoadingCssStylePreStr() + injectCssResource+ LOADING_CSS_AFTER;
                            Resource result = new OfflineResource(resource.getUrl(),resourceStr.getBytes("UTF-8"));
                            RVLogger.d(TAG, "intercepted css: " + resourceStr);
                            RVLogger.d(TAG, "intercepted css cost: " + (System.currentTimeMillis()-startTime));
                            return result;
                        }
                    } catch (Throwable ex) {
                        RVLogger.e(TAG, ex);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The same number is used for the width in % and the height in vw. With no size configured,
     * "40" gives "width:40%;height:40vw".
     */
    private String getCustomLoadingCssStylePreStr() {
        String size = RVProxy.get(RVConfigService.class).getConfig("mriver_custom_appxloading_size", "");
        if (TextUtils.isEmpty(size)) {
            size = LOADING_SIZE;
        }
        return LOADING_CSS_PRE1 + size + LOADING_CSS_PRE2 + size + LOADING_CSS_PRE3;
    }

    @Override
    public void onFinalized() {

    }
}
