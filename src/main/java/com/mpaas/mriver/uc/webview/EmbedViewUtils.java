/*
 * Bridges UC embed-view requests to ariver embed views. getIEmbedViewForMR works out the element
 * id and type from the config's object params, asks the IEmbedViewManager to create an ariver
 * view, and registers the UC container's state, param and visibility callbacks to forward to it.
 * It adds the surface callbacks only for canvas views, then wraps the created View in
 * UCEmbededViewWrapper. Any Throwable on the way is logged and turned into a null return.
 */
package com.mpaas.mriver.uc.webview;

import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.util.Map;

public class EmbedViewUtils {

    private static final String TAG = "EmbedViewUtils";


    /**
     * For types TINY_COMPONENT and newembedbase, the UC numeric id is used; for example,
     * mEmbedViewID 7 gives "7". Every other type uses the "id" param, which is null if absent.
     */
    private static String getElementId(String viewId, Map<String, String> objectParam) {
        String viewType = objectParam.get("type");
        if (TextUtils.equals("TINY_COMPONENT", viewType) || TextUtils.equals("newembedbase", viewType)) {
            return viewId;
        } else {
            return objectParam.get("id");
        }
    }

    public static IEmbedView getIEmbedViewForMR(final IEmbedViewManager embedViewManager, final EmbedViewConfig embedViewConfig, final IEmbedViewContainer embedViewContainer) {

        // With no manager, nothing is registered on the container.
        if (embedViewManager == null) {
            return null;
        }
        try {
            String viewId = String.valueOf(embedViewConfig.mEmbedViewID);
            final String elementId = getElementId(viewId, embedViewConfig.mObjectParam);
            // type may be null; it is passed to createView as is, and the "canvas" check below
            // still handles it.
            String type = (String) embedViewConfig.mObjectParam.get("type");

            final com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView =
                    embedViewManager.createView(elementId, type);
            // Surface callbacks are forwarded only for canvas views, and only when an ariver view
            // was actually created.
            if ("canvas".equals(type) && ariverView != null) {
                embedViewContainer.setSurfaceListener(new MySurfaceListener(ariverView));
            }

            embedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                // The captured config is used only for log text; the same pattern appears in the
                // param and visibility listeners.
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onAttachedToWebView() {
                    RVLogger.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onAttachedToWebView();
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    RVLogger.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onDetachedToWebView();
                    }
                }

                @Override
                public void onDestroy() {
                    RVLogger.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onDestroy();
                    }
                }
            });
            embedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onParamChanged(String[] params, String[] values) {
                    RVLogger.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onParamChanged(params, values);
                    }
                }
            });
            embedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                EmbedViewConfig tmpConfig = embedViewConfig;

                @Override
                public void onVisibilityChanged(int visibility) {
                    RVLogger.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() + " reason " + visibility);
                    if (ariverView != null) {
                        ariverView.onEmbedViewVisibilityChanged(visibility);
                    }
                }
            });


            RVLogger.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
            // If createView returned null, this call throws and the catch block turns it into a
            // null return.
            View view = ariverView.getView(embedViewConfig.mWidth, embedViewConfig.mHeight, elementId,
                    embedViewConfig.mType, embedViewConfig.mObjectParam);
            // The wrapper keeps the native View, the ariver view and the config together for the
            // UC side.
            return new UCEmbededViewWrapper(view, ariverView, embedViewConfig);
        } catch (Throwable e) {
            RVLogger.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", e);
        }

        return null;
    }

    /**
     * Forwards the three UC surface callbacks unchanged to the ariver view. onSurfaceDestroyed
     * hands the ariver view's boolean back to UC.
     */
    private static class MySurfaceListener implements IEmbedViewContainer.SurfaceListener {

        private final com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverView;

        public MySurfaceListener(com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView) {
            mAriverView = ariverView;
        }

        @Override
        public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> effectObserver) {
            // The effectObserver is passed through, so the ariver view reports the result to UC
            // directly.
            mAriverView.onSurfaceAvailable(surface, width, height, effectObserver);
        }

        @Override
        public void onSurfaceSizeChanged(Surface surface, int width, int height) {
            mAriverView.onSurfaceSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceDestroyed(Surface surface) {
            return mAriverView.onSurfaceDestroyed(surface);
        }
    }


}
