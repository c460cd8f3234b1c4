/*
 * Lets one embedded view of type "mpaas-component" host several native children, each an
 * IMREmbedView keyed by element id. The first getView for an element returns an empty FrameLayout
 * and sends nbcomponent.canrender. The render data that comes back through onReceivedRender makes
 * the host create the child for its type, put the child's view in that FrameLayout and register
 * it. After that, getView and onReceivedRender for the element go straight to the child.
 * Lifecycle, visibility, permission and message callbacks reach every registered child, and all
 * state lives in two concurrent maps shared by these paths.
 */
package com.mpaas.mriver.integration.embed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MRComponentView extends BaseEmbedView {

    /**
     * embedViews key是elementId，value是IMREmbedView实例
     */
    private Map<String, IMREmbedView> embedViews;
    private List<String> elementIds;

    /**
     * Keyed by the element id derived in getView. Holds the placeholder container and the size and
     * params seen at first layout, so a child created later in onReceivedRender can be built with
     * them.
     */
    private Map<String, EmbedViewObject> embedViewObjects;

    /**
     * 引用当前page的弱引用
     */
    private WeakReference<Page> pageRef;


    /**
     * Filled only when the placeholder is first created, so width, height and viewParams keep the
     * values of that first getView call even if later layouts pass other sizes.
     */
    public static class EmbedViewObject {
        FrameLayout container;
        int width;
        int height;
        Map<String, String> viewParams;
    }

    @Override
    public String getType() {
        return "mpaas-component";
    }

    /**
     * Both maps are ConcurrentHashMap, so the callback loops can walk keySet while
     * onReceivedRender adds a child without a ConcurrentModificationException; such maps also
     * reject null keys and values.
     */
    public MRComponentView() {
        RVLogger.e("MRComponentView", "Constructed, hash=" + hashCode());
        embedViews = new ConcurrentHashMap<String, IMREmbedView>();
        elementIds = new ArrayList<String>();
        embedViewObjects = new ConcurrentHashMap<>();
    }

    /**
     * Works in two phases. Before a child exists for the element, it returns an empty container,
     * created once per element id, and asks the render side through nbcomponent.canrender to send
     * render data. onReceivedRender then fills that container. Once a child exists, the child's
     * own view is returned. Returns null when there is no page or activity, when params are null
     * or empty, or when anything throws.
     */
    @Override
    public View getView(int width, int height, final String viewID, String type, Map<String, String> params) {
        RVLogger.d("MRComponentView", "getView, viewId=" + viewID + ", mType=" + type + ", dimension=" + width + "x" + height
                + ", params=" + params);
        Page page = getPage();
        if (page != null) {
            Activity context = page.getPageContext().getActivity();
            if (context != null) {
                try {
                    if (params != null && !params.isEmpty() && embedViews != null) {
                        String mType = params.get("type");
                        String elementId = getElementId(viewID, params);
                        // A null element id, from a non-tiny type with no "id" param, makes
                        // containsKey throw NullPointerException, which the catch below turns into
                        // a null return.
                        boolean res = embedViews.containsKey(elementId);
                        if (!res) {
                            RVLogger.d("MRComponentView", "H5EmbededViewProviderImpl getEmbedView init, id: " + elementId + ", type: " + mType);
                            EmbedViewObject embedViewObject = embedViewObjects.get(elementId);
                            // Only the first call for an element id creates the container and sends
                            // canrender. Later calls return the same container without sending the
                            // event again.
                            if (embedViewObject == null) {
                                RVLogger.d("MRComponentView", "H5EmbededViewProviderImpl embedViewObject null");
                                embedViewObject = new EmbedViewObject();
                                embedViewObject.container = new FrameLayout(context);
                                embedViewObject.container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                embedViewObject.width = width;
                                embedViewObject.height = height;
                                embedViewObject.viewParams = params;
                                embedViewObjects.put(elementId, embedViewObject);
                                // When the render bridge is missing, the container is still
                                // stored, so later calls find it and skip this block, and
                                // canrender is not sent for this element afterwards.
                                if (page != null && page.getRender().getRenderBridge() != null) {
                                    JSONObject canRenderParams = new JSONObject();
                                    canRenderParams.put("elementid", elementId);
                                    sendToRender("nbcomponent.canrender", canRenderParams);
                                }
                            }
                            RVLogger.d("MRComponentView", "H5EmbededViewProviderImpl embedViewObject: " + embedViewObject.container);
                            // Until a child is registered, every call for this element returns
                            // this same container instance.
                            return embedViewObject.container;
                        } else {
                            RVLogger.d("MRComponentView", "H5EmbededViewProviderImpl getEmbedView reuse");
                            IMREmbedView imrEmbedView = embedViews.get(elementId);
                            // The current width and height are passed here, not the ones stored in
                            // EmbedViewObject, and the child decides which view to return.
                            return imrEmbedView.getView(width, height, viewID, mType, params);
                        }
                    }
                } catch (Throwable throwable) {
                    RVLogger.e("MRComponentView", "getEmbedView catch throwable ", throwable);
                }
            }
        }
        return null;
    }

    /**
     * No snapshot is produced for the host or any child; callers always get null.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d("MRComponentView", "onAttachedToWebView");
        try {
            if (embedViews != null) {
                Set<String> keys = embedViews.keySet();
                for (String tmpId : keys) {
                    // The inner try isolates each child, so one throwing child does not stop the
                    // rest from being notified; the outer try only guards the iteration itself.
                    try {
                        embedViews.get(tmpId).onAttachedToWebView();
                    } catch (Throwable throwable) {
                        RVLogger.e("MRComponentView", "onAttachedToWebView catch throwable ", throwable);
                    }

                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "onAttachedToWebView catch throwable ", throwable);
        }
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d("MRComponentView", "onDetachedToWebView");
        try {
            if (embedViews != null) {
                Set<String> keys = embedViews.keySet();
                for (String tmpId : keys) {
                    try {
                        embedViews.get(tmpId).onDetachedToWebView();
                    } catch (Throwable throwable) {
                        RVLogger.e("MRComponentView", "onDetachedToWebView catch throwable ", throwable);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "onDetachedToWebView catch throwable ", throwable);
        }
    }

    /**
     * super.onDestroy runs before the children are told, and children are not removed from
     * embedViews or embedViewObjects here, so both maps still reference them afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RVLogger.d("MRComponentView-ReleaseCall", "onEmbedViewDestory");
        try {
            if (embedViews != null) {
                Set<String> keys = embedViews.keySet();
                for (String tmpId : keys) {
                    try {
                        embedViews.get(tmpId).onDestroy();
                    } catch (Throwable throwable) {
                        RVLogger.e("MRComponentView", "onDestroy catch throwable ", throwable);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "onDestroy catch throwable ", throwable);
        }

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d("MRComponentView", "onEmbedViewVisibilityChanged, viewId=" + getViewId() + ", mType=" + getType() + ", reason="
                + visibility);
        try {
            if (embedViews != null) {
                Set<String> keys = embedViews.keySet();
                for (String tmpId : keys) {
                    try {
                        // The same visibility value goes to every child, whichever element it
                        // belongs to.
                        embedViews.get(tmpId).onEmbedViewVisibilityChanged(visibility);
                    } catch (Throwable throwable) {
                        RVLogger.e("MRComponentView", "onEmbedViewVisibilityChanged catch throwable ", throwable);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "onEmbedViewVisibilityChanged catch throwable ", throwable);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        RVLogger.d("MRComponentView", "onRequestPermissionResult");
        try {
            if (embedViews != null) {
                Set<String> keys = embedViews.keySet();
                for (String tmpId : keys) {
                    try {
                        // Results are not routed by requestCode, so each child also sees results
                        // for requests it did not make.
                        embedViews.get(tmpId).onRequestPermissionResult(requestCode, permissions, grantResults);
                    } catch (Throwable throwable) {
                        RVLogger.e("MRComponentView", "onRequestPermissionResult catch throwable ", throwable);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "onRequestPermissionResult catch throwable ", throwable);
        }
    }

    /**
     * Pause and resume reach all children in keySet order, which ConcurrentHashMap does not tie to
     * the order children were registered.
     */
    @Override
    public void onWebViewPause() {
        RVLogger.d("MRComponentView", "onWebViewPause");
        try {
            if (embedViews != null) {
                Set<String> keys = embedViews.keySet();
                for (String tmpId : keys) {
                    try {
                        embedViews.get(tmpId).onWebViewPause();
                    } catch (Throwable throwable) {
                        RVLogger.e("MRComponentView", "onWebViewPause catch throwable ", throwable);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "onWebViewPause catch throwable ", throwable);
        }
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d("MRComponentView", "onWebViewResume");
        try {
            if (embedViews != null) {
                Set<String> keys = embedViews.keySet();
                for (String tmpId : keys) {
                    try {
                        embedViews.get(tmpId).onWebViewResume();
                    } catch (Throwable throwable) {
                        RVLogger.e("MRComponentView", "onWebViewResume catch throwable ", throwable);
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "onWebViewResume catch throwable ", throwable);
        }
    }


    @Override
    public void onReceivedMessage(String action, JSONObject param, final BridgeCallback callback) {
        RVLogger.d("MRComponentView", "onReceivedMessage, actionType=" + action + ", data=" + param);
        String actionType = action;
        // A null or empty action returns before any bridge response, so the callback is never
        // answered in that case.
        if (TextUtils.isEmpty(actionType)) {
            return;
        }
        if (embedViews == null) {
            return;
        }
        try {
            Set<String> keys = embedViews.keySet();
            // Every child receives the message along with the same callback; nothing here filters
            // by element id.
            for (String tmpId : keys) {
                try {
                    embedViews.get(tmpId).onReceivedMessage(actionType, param, callback);
                } catch (Throwable throwable) {
                    RVLogger.e("MRComponentView", "onReceivedMessage catch throwable ", throwable);
                }
            }
            // SUCCESS is sent once after the loop, even when there are no children or a child
            // threw, because those throws are caught per child.
            notifySuccess(callback);
        } catch (Exception exception) {
            RVLogger.e("MRComponentView", exception);
        }
        return;
    }

    @Override
    public void onReceivedRender(JSONObject data, final BridgeCallback callback) {
        RVLogger.d("MRComponentView", "onReceivedRender, jsonObject=" + data);
        if (embedViews == null) {
            return;
        }
        // Render data names its element under "element", while canrender sent it as "elementid";
        // the value must equal the key getView computed for the placeholder to be found.
        String elementId = data.getString("element");
        String type = data.getString("type");
        IMREmbedView imrEmbedView = embedViews.get(elementId);
        Context context = null;
        // Only the first render for an element takes this path; later renders skip straight to the
        // child's onReceivedRender.
        if (imrEmbedView == null) {
            Page page = getPage();
            if (page == null) {
                RVLogger.d("MRComponentView", "onReceivedRender, page null");
                return;
            }
            context = page.getPageContext().getActivity();
            if (context == null) {
                RVLogger.d("MRComponentView", "onReceivedRender, context null");
                return;
            }
            //尚无实例时，按type直接初始化IMREmbedView实例，再执行onReceivedRender接口
            imrEmbedView = instantiateEmbedView(context, elementId, type);
            if (imrEmbedView == null) {
                RVLogger.d("MRComponentView", "onReceivedRender, imrEmbedView null");
                return;
            }
            // The placeholder is looked up by element id, the same key getView stores it under.
            EmbedViewObject embedViewObject = embedViewObjects.get(elementId);
            RVLogger.d("MRComponentView", "onReceivedRender, embedViewObject: " + embedViewObject);

            // If render data arrives before any getView for this element there is no placeholder,
            // so the child's view is not attached here; the next getView then takes the reuse
            // branch and returns the child's own view.
            if (embedViewObject != null) {
                View view = imrEmbedView.getView(embedViewObject.width, embedViewObject.height, elementId, type, embedViewObject.viewParams);
                RVLogger.d("MRComponentView", "onReceivedRender, embedViewObject: view=" + view);
                if (view != null) {
                    embedViewObject.container.addView(view);
                }
            }
            // Once registered, later getView calls for this element return the child's view
            // instead of the placeholder.
            embedViews.put(elementId, imrEmbedView);
        }
        try {
            // Only Exception is caught here, so an Error thrown by the child reaches the caller.
            imrEmbedView.onReceivedRender(data, callback);
        } catch (Exception exception) {
            RVLogger.e("MRComponentView", exception);
        }
        return;
    }

    /**
     * Example: type "TINY_COMPONENT" keeps the viewID given to getView, while type "map" with
     * params id "m1" yields "m1". A non-tiny type without an "id" entry yields null.
     */
    private static String getElementId(String elementId, Map<String, String> params) {
        String type = params.get("type");
        if (TextUtils.equals("TINY_COMPONENT", type) || TextUtils.equals("newembedbase", type)) {
            return elementId;
        } else {
            return params.get("id");
        }
    }

    /**
     * The class comes from the RVEmbedProxy obtained through RVProxy for this type, and it must
     * implement IMREmbedView and be creatable by Class.newInstance, which needs an accessible
     * no-argument constructor. initElementId runs before onCreate, and onCreate gets the current
     * page and this host as the IEmbedView. Any throw, including from those two calls, is logged
     * and yields null.
     */
    private IMREmbedView instantiateEmbedView(Context context, String elementId, String type) {
        Class<?> mClass = null;
        mClass = RVProxy.get(RVEmbedProxy.class).getEmbedViewClass(type);
        if (null == mClass) {
            RVLogger.w("MRComponentView", "getEmbedViewWrapper reflect clazz == null " + mClass);
            return null;
        }
        try {
            if (!IMREmbedView.class.isAssignableFrom(mClass)) {
                return null;
            }
            IMREmbedView view = (IMREmbedView) mClass.newInstance();
            if (null != view) {
                if (view instanceof IMREmbedView) {
                    ((IMREmbedView) view).initElementId(elementId);
                }
                view.onCreate(context, getPage(), MRComponentView.this);
                return view;
            } else {
                RVLogger.w("MRComponentView", "getEmbedViewWrapper reflect embedView == null " + mClass);
                return null;
            }
        } catch (Throwable throwable) {
            RVLogger.e("MRComponentView", "getEmbedViewWrapper reflect catch exception " + mClass, throwable);
            return null;
        }
    }

    /**
     * A null callback is skipped silently; a non-null one always receives BridgeResponse.SUCCESS.
     */
    private static void notifySuccess(BridgeCallback callback) {
        if (callback != null) {
            RVLogger.d("MRComponentView", "notifySuccess");
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    /**
     * No response callback is passed, so any reply from the render side to this event is not
     * observed here; with no page the event is dropped.
     */
    private void sendToRender(String event, JSONObject data) {
        Page page = getPage();
        if (page != null) {
            EngineUtils.sendToRender(page.getRender(), event, data, null);
        }
    }

    /**
     * Refreshes the weak reference whenever the outer page is available. When it is null but a
     * reference exists, the last page is returned if it has not been collected. On a first call
     * with no outer page, a reference to null is stored and null is returned, and a later call
     * that finds a page replaces it.
     */
    private Page getPage() {
        if (pageRef == null || getOuterPage() != null) {
            pageRef = new WeakReference<>(getOuterPage());
        }
        return pageRef.get();
    }
}
