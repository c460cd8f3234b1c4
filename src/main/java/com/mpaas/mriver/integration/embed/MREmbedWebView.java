/*
 * Hosts a web page as an embedded view inside an outer mini-program page. The first getView call
 * builds a child PageNode from the outer page's start parameters, binds it to an MRPageContext and
 * returns its render view, wrapped in an EmbedLayout when the mini flag is set. Later bridge calls
 * reach the web page through that PageNode: onReceivedRender loads the src URL, onReceivedMessage
 * forwards postMessage payloads as onToWebViewMessage events, and onWebViewResume sends a resume
 * event. While attached, the instance is registered as a back interceptor on an MRPage outer page,
 * so a back press first walks the web view history. onDestroy exits the child page and clears the
 * references, so a later getView call builds a fresh page.
 */
package com.mpaas.mriver.integration.embed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.log.AppLogContext;
import com.alibaba.ariver.kernel.common.log.AppLogUtils;
import com.alibaba.ariver.kernel.common.log.PageSource;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.app.PageBackInterceptor;
import com.mpaas.mriver.integration.page.MRPage;
import com.mpaas.mriver.integration.page.MRPageContext;
import com.mpaas.mriver.integration.view.content.PageContentContainer;
import com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar;
import com.mpaas.mriver.nebula.api.webview.APWebView;

import java.util.Map;

/**
 * H5 embed view
 */
public class MREmbedWebView extends BaseEmbedView implements PageBackInterceptor.BackInterceptor {

    /**
     * Start-parameter key whose value is the outer page's appId; getView sets it on every child
     * page.
     */
    public static final String WEB_VIEW_TAG = "MINI-PROGRAM-WEB-VIEW-TAG";
    /**
     * Carries the same outer appId under a second key, added only when the mini param is true.
     */
    public static final String MINI_WEB_VIEW_TAG = "MINI-PROGRAM-MINI-WEB-VIEW-TAG";
    public static final String WEB_VIEW_PAGE_TAG = "MINI-PROGRAM-WEB-VIEW-PAGE-TAG";
    public static final String WEB_VIEW_WORK_ID = "MINI-PROGRAM-WEB-VIEW-WORKID";
    /**
     * onReceivedMessage handles only this actionType; every other type is logged and dropped.
     */
    public static final String POST_MESSAGE_ACTION_TYPE = "postMessage";

    /**
     * Event name used to push postMessage payloads, or the null-data error object, into the child
     * render.
     */
    public static final String ON_TO_WEBVIEW_MESSAGE = "onToWebViewMessage";

    public static final String WEB_VIEW_FILL = "MINI-PROGRAM-WEB-VIEW-FILL";

    /**
     * Set to true in the child's start params only when a non-empty pluginId was passed.
     */
    public static final String WEB_VIEW_FROM_PLUGIN = "MINI-PROGRAM-WEB-VIEW-PLUGIN-TAG";

    /**
     * View handed back to the host. In mini mode it is the EmbedLayout wrapper, not the render
     * view itself. Null means the child page has not been built yet or has been destroyed.
     */
    private View realView;

    /**
     * scroll layout holding realView
     */
    private FrameLayout scrollLayout;

    /**
     * Child page that owns the web render. It is null before the first getView call and after
     * onDestroy, and every bridge handler returns early while it is null.
     */
    private PageNode embedPage;

    /**
     * Params from the first getView call, kept so that onAttachedToWebView can read their style
     * entry for the fill check.
     */
    private Map<String, String> params;

    /**
     * Parsed from the "mini" param, with null params meaning false. It selects EmbedType.MINI, the
     * touch-filtering wrapper, skipping the start progress, and loadMiniUrl instead of loadUrl.
     */
    private boolean mini = false;

    /**
     * appId from the embed params. When it is non-empty it overrides the child's appId, and
     * loadUrl then never loads the src.
     */
    private String appId;

    /**
     * Last URL loaded in mini mode. A later src equal to it, ignoring case, is not loaded again.
     */
    private String lastUrl;

    /**
     * A non-empty value marks a web view created inside a plugin and triggers the whitelist check
     * in onReceivedRender.
     */
    private String pluginId = null;
    /**
     * whether rendering this web view inside a plugin is forbidden
     */
    private boolean pluginForbidden = false;
    /**
     * whether the web view style fills the whole outer page
     */
    private boolean webViewFill;

    /**
     * Draws realView, which is the scroll wrapper in mini mode, into a bitmap. Returns null before
     * the first getView call or after onDestroy.
     */
    @Override
    public Bitmap getSnapshot() {
        return drawViewBitmap(realView);
    }

    @Override
    public String getType() {
        return "webview";
    }

    /**
     * Builds the child page only on the first call, while realView is null. Later calls return the
     * same view and ignore the new width, height and params. Selected keys are copied from the
     * outer page's start params into the child's own start params.
     */
    @Override
    public View getView(int width, int height, String type, String data, Map<String, String> params) {
        RVLogger.d("MrAriverInt:MREmbedWebView", "get NXEmbedWebView ...width=" + width + ", height" + height + ", "
                + "viewId=" + type + ", type=" + data + "," + "param=" + StringUtils.map2String(params));
        boolean isFirstTimeRender = (realView == null);
        if (isFirstTimeRender) {
            this.params = params;
            this.pluginId = (params == null ? null : params.get("pluginId"));
            this.appId = (params == null ? null : params.get("appId"));
            this.mini = (params == null ? false : Boolean.parseBoolean(params.get("mini")));
            Bundle startParams = new Bundle();
            // flashTinyApp is forwarded only when it equals YES, ignoring case. Any other value,
            // or no value, leaves it unset on the child.
            if ("YES".equalsIgnoreCase(BundleUtils.getString(mOuterPage.getStartParams(), "flashTinyApp", ""))) {
                startParams.putString("flashTinyApp", "YES");
            }
            String outerAppId = BundleUtils.getString(mOuterPage.getStartParams(), "appId");
            // The outer appId is stored under both WEB_VIEW_TAG and parentAppId.
            startParams.putString(WEB_VIEW_TAG, outerAppId);
            if (!TextUtils.isEmpty(appId)) {
                startParams.putString("appId", appId);
            }
            startParams.putString("fragmentType", "subtab");
            startParams.putString("element", params == null ? null : params.get("id"));
            startParams.putString("parentAppId", outerAppId);
            startParams.putString("parentPackageNick", BundleUtils.getString(mOuterPage.getStartParams(), "package_nick"));
            startParams.putString("parentVersion", BundleUtils.getString(mOuterPage.getStartParams(), "appVersion"));
            startParams.putString("enablePolyfillWorker", BundleUtils.getString
                    (mOuterPage.getStartParams(), "enablePolyfillWorker"));
            startParams.putString("isRemoteDebug", BundleUtils.getString
                    (mOuterPage.getStartParams(), "isRemoteDebug"));
            startParams.putString("nbsn", BundleUtils.getString
                    (mOuterPage.getStartParams(), "nbsn"));
            startParams.putString("nbsource", BundleUtils.getString
                    (mOuterPage.getStartParams(), "nbsource"));
            startParams.putBoolean("ignoreWebViewDomainCheck", BundleUtils.getBoolean
                    (mOuterPage.getStartParams(), "ignoreWebViewDomainCheck", false));
            // The second bundle carries the embed view id, and stores the type argument under
            // viewId.
            Bundle bundle = new Bundle();
            bundle.putString("ariverEmbedViewId", mViewId);
            bundle.putString("viewId", type);
            if (mini) {
                startParams.putString(MINI_WEB_VIEW_TAG, outerAppId);
            }
            if (!TextUtils.isEmpty(pluginId)) {
                startParams.putBoolean(WEB_VIEW_FROM_PLUGIN, true);
            }
            // Created with an empty URL, so the page has no content yet. The src is loaded later,
            // when onReceivedRender calls loadUrl or loadMiniUrl.
            embedPage = new PageNode(mOuterApp, "", startParams, bundle, mini ? EmbedType.MINI : EmbedType.FULL);

            // Links the child back to the outer page when that page is a PageNode.
            if (mOuterPage != null && mOuterPage instanceof PageNode) {
                ((PageNode) mOuterPage).setEmbedPage(embedPage);
            }

            // Binds the child to a context built from the outer app and outer page before its
            // render view is read below.
            embedPage.bindContext(new MRPageContext(mOuterApp, mOuterPage));
            // Only full-size web views get showProgress set in their start params.
            if (!mini) {
                showProgressOnStart();
            }
            realView = embedPage.getRender().getView();

            RVLogger.d("MrAriverInt:MREmbedWebView", "new  embedWebView " + realView);

            // In mini mode the render view is wrapped in EmbedLayout and the wrapper replaces
            // realView. As a result, snapshots, fill resizing and the scroll settings all apply to
            // the wrapper.
            if (mini) {
                scrollLayout = new MREmbedWebViewScroll.EmbedLayout(mOuterApp.getAppContext().getContext());
                scrollLayout.addView(realView);
                realView = scrollLayout;
            }
            // Tags the child's log context as opened from an embed view, recording the outer page
            // URI and its parent log token.
            PageSource pageSource = embedPage.getData(AppLogContext.class, true).getPageSource();
            if (mOuterPage != null) {
                pageSource.sourceType = PageSource.SourceType.EMBED_VIEW;
                pageSource.sourceDesc = mOuterPage.getPageURI();
                pageSource.sourcePageAppLogToken = AppLogUtils.getParentId(mOuterPage);
            }
        } else {
            RVLogger.d("MrAriverInt:MREmbedWebView", "reuse  embedWebView " + realView);
        }

        // Runs on every call, whether the view is new or reused, and marks the outer page's track
        // store.
        if (mOuterPage != null) {
            mOuterPage.getData(EventTrackStore.class, true).hasGotEmbedWebView = true;
        }
        return realView;
    }

    /**
     * Back-press hook. It returns true only after moving the web view back one step; false leaves
     * the back press to the outer page. It needs an MRRender whose web view can go back and whose
     * history index is above 0. For example, index 0 means the first entry is showing, so false is
     * returned. Any exception also yields false.
     */
    @Override
    public boolean intercept() {
        try {
            if (embedPage == null) {
                return false;
            }
            Render render = embedPage.getRender();
            if (!(render instanceof MRRender)) {
                return false;
            }
            APWebView apWebView = ((MRRender) render).getWebView();
            if (apWebView != null && apWebView.canGoBack()) {
                int currentIndex = apWebView.copyBackForwardList().getCurrentIndex();
                if (currentIndex <= 0) {
                    RVLogger.d("MrAriverInt:MREmbedWebView", "interceptBackEvent...webview with no history");
                    return false;
                }
                RVLogger.e("MrAriverInt:MREmbedWebView", "interceptBackEvent...go back");
                apWebView.goBack();
                return true;
            }
            RVLogger.d("MrAriverInt:MREmbedWebView", "interceptBackEvent...can not go back");
        } catch (Throwable e) {
            RVLogger.e("MrAriverInt:MREmbedWebView", "interceptBackEvent...e=" + e);
        }
        return false;
    }

    /**
     * Runs the fill check on the stored params, then registers for back presses on an MRPage outer
     * page. A failing check is only logged and does not stop the registration.
     */
    @Override
    public void onAttachedToWebView() {
        RVLogger.d("MrAriverInt:MREmbedWebView", "onAttachedToWebView");
        try {
            checkFillStyle(params);
        } catch (Throwable t) {
            RVLogger.e("MrAriverInt:MREmbedWebView", "onAttachedToWebView ", t);
        }
        Page page = getOuterPage();
        if (page instanceof MRPage) {
            ((MRPage) page).addIntercept(this);
        }

    }

    /**
     * Exits the child page and drops both references. Later bridge handlers then return early, and
     * a new getView call would build a fresh page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (embedPage != null) {
            embedPage.exit(false);
        }
        realView = null;
        embedPage = null;
    }

    /**
     * Removes the back interceptor that onAttachedToWebView registered.
     */
    @Override
    public void onDetachedToWebView() {
        Page page = getOuterPage();
        if (page instanceof MRPage) {
            ((MRPage) page).removeInterceptor(this);
        }
    }


    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    /**
     * Relays postMessage calls into the child render as onToWebViewMessage events. The message is
     * dropped when there is no child page or when onReceivedRender refused the plugin. When data
     * is null, an error object with error 2 is sent instead. The callback is never answered here.
     */
    @Override
    public void onReceivedMessage(final String actionType, JSONObject data, BridgeCallback callback) {
        boolean isPostMessage = POST_MESSAGE_ACTION_TYPE.equals(actionType);
        if (!isPostMessage) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedMessage...need not process " + "actionType=" + actionType);
            return;
        }
        if (embedPage == null) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedMessage...mEmbedPage is null");
            return;
        }
        // pluginForbidden is set only by onReceivedRender, so messages that arrive before the
        // first render request are still relayed.
        if (!TextUtils.isEmpty(pluginId) && pluginForbidden) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedMessage...plugin forbidden " + pluginId);
            return;
        }
        if (data == null) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedMessage...actionType=" + actionType);
            JSONObject errorData = new JSONObject();
            errorData.put("error", 2);
            errorData.put("errorMessage", "data is null");
            MREngineUtils.sendToRender(embedPage.getRender(), ON_TO_WEBVIEW_MESSAGE, errorData, null);
            return;
        }
        // Only the callback id and the res object are forwarded; other keys in data are dropped,
        // and a missing res is sent as null.
        int callBackId = JSONUtils.getInt(data, "callback");
        JSONObject jsResponse = JSONUtils.getJSONObject(data, "res", null);
        JSONObject sendData = new JSONObject();
        sendData.put("callback", callBackId);
        sendData.put("res", jsResponse);
        MREngineUtils.sendToRender(embedPage.getRender(), ON_TO_WEBVIEW_MESSAGE, sendData, null);

    }

    /**
     * Handles the render request that carries the src URL. For the instance type checked below, a
     * plugin web view must appear in the ta_webviewPluginWhiteList config array. Otherwise it is
     * marked forbidden and the callback gets error 4. A successful load does not answer the
     * callback.
     */
    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedRender " + params);
        if (embedPage == null) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedRender..webview mEmbedPage is null");
            return;
        }
        if (params == null) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedRender..params is null");
            return;
        }
        if (!TextUtils.isEmpty(pluginId) && mOuterApp.getInstanceType() == InstanceType.ALIPAY) {
            JSONArray array = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_webviewPluginWhiteList");
            // A missing config array counts as not listed, so the plugin is refused.
            if (array == null || !array.contains(pluginId)) {
                RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedRender..not enable plugin: " + pluginId);
                pluginForbidden = true;
                callback.sendBridgeResponse(BridgeResponse.newError(4, "不允许在plugin内渲染web-view"));
                return;
            }
        }
        String url = JSONUtils.getString(params, "src");
        RVLogger.d("MrAriverInt:MREmbedWebView", "onReceivedRender...url=" + url);
        if (mini) {
            loadMiniUrl(url);
        } else {
            loadUrl(url);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWebViewPause() {
        RVLogger.d("MrAriverInt:MREmbedWebView", "onWebViewPause");
    }

    /**
     * Sends a resume event with no data to the child render, but only when the child exists and
     * the outer app is an App.
     */
    @Override
    public void onWebViewResume() {
        RVLogger.e("MrAriverInt:MREmbedWebView", "onWebViewResume ");
        if (embedPage == null) {
            RVLogger.e("MrAriverInt:MREmbedWebView", "onWebViewResume mEmbedPage is null");
            return;
        }

        if (mOuterApp == null || !(mOuterApp instanceof App)) {
            RVLogger.e("MrAriverInt:MREmbedWebView", "onWebViewResume mOuterApp is null or not "
                    + "instanceof App");
            return;
        }
        JSONObject resumePara = new JSONObject();
        MREngineUtils.sendToRender(embedPage.getRender(), "resume", null, null);
    }

    /**
     * Sends the embedview.snapshot.complete action as a local broadcast through the outer app's
     * context. No bitmap is produced here.
     */
    @Override
    public void triggerPreSnapshot() {
        RVLogger.d("MrAriverInt:MREmbedWebView", "triggerPreSnapshot...");
        Intent intent = new Intent();
        intent.setAction("embedview.snapshot.complete");
        LocalBroadcastManager.getInstance(mOuterApp.getAppContext().getContext()).sendBroadcast(intent);
    }


    /**
     * Returns the page's title bar only when it is a NebulaTitleBar. Returns null for a missing
     * page, a missing page context or any other title bar type.
     */
    private static NebulaTitleBar getNebulaTitleBar(Page page) {
        if (page == null) {
            return null;
        }
        if (page.getPageContext() == null) {
            return null;
        }
        TitleBar titleBar = page.getPageContext().getTitleBar();
        if (titleBar instanceof NebulaTitleBar) {
            return (NebulaTitleBar) titleBar;
        }
        return null;
    }

    /**
     * Full-mode load. It loads the URL as a first load only when no appId was given and the URL is
     * non-empty. lastUrl is not consulted, so each render request reloads the URL.
     */
    private void loadUrl(String url) {
        if (TextUtils.isEmpty(appId) && !TextUtils.isEmpty(url)) {
            LoadParams loadParams = new LoadParams();
            loadParams.url = url;
            loadParams.isFirstLoad = true;
            embedPage.getRender().load(loadParams);
        }
        getNebulaTitleBar(mOuterPage);
    }

    /**
     * Sets webViewFill when the style param declares both width:100% and height:100%, and then
     * listens for layout changes on realView. The whole check is skipped unless config
     * ta_webview_fill_check equals "1".
     */
    private void checkFillStyle(Map<String, String> styleElements) {
        // check whether the mini-app web view fills the outer page
        if (styleElements == null || !isWebViewFillCheckEnabled()) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "don't check WebViewFill");
            return;
        }
        String style = styleElements.get("style");
        RVLogger.d("MrAriverInt:MREmbedWebView", "style: " + style);
        if (!TextUtils.isEmpty(style)) {
            boolean fillWidth = false;
            boolean fillHeight = false;
            // For example, "width: 100%; height:100%" splits into "width: 100%" and "
            // height:100%". Each piece is trimmed, split on ':' and its value trimmed to "100%". A
            // value such as 100px gives false, and a later width or height entry overrides an
            // earlier one.
            String[] values = style.split(";");
            if (values != null && values.length > 0) {
                for (String s : values) {
                    if (fillWidth && fillHeight) {
                        break;
                    }
                    String value = s.trim();
                    if (value.startsWith("width:")) {
                        String[] tuple = value.split(":");
                        if (tuple != null && tuple.length == 2) {
                            String valueOfWidth = tuple[1].trim();
                            fillWidth = TextUtils.equals(valueOfWidth, "100%");
                        }
                    } else if (value.startsWith("height:")) {
                        String[] tuple = value.split(":");
                        if (tuple != null && tuple.length == 2) {
                            String valueOfHeight = tuple[1].trim();
                            fillHeight = TextUtils.equals(valueOfHeight, "100%");
                        }
                    }
                }
            }
            // Recomputed only when a style is present; an empty style leaves webViewFill
            // unchanged.
            webViewFill = fillWidth && fillHeight;
        }
        RVLogger.d("MrAriverInt:MREmbedWebView", "prepareCheckWebViewFill " + webViewFill + ", mRealView != null? " + (realView != null));
        if (webViewFill && realView != null) {
            // Removing the listener before adding it keeps a single registration when
            // onAttachedToWebView runs more than once.
            realView.removeOnLayoutChangeListener(layoutChangeListener);
            realView.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    private static boolean isWebViewFillCheckEnabled() {
        return "1".equals(RVProxy.get(RVConfigService.class).getConfig("ta_webview_fill_check", ""));
    }


    /**
     * On every layout change of realView, posts a check to the main thread with a delay of 16. The
     * check copies the outer render view's size into realView's layout params when the two differ.
     * For example, outer 1080x1920 and realView 1080x1500 set the params to 1080x1920. The
     * resulting relayout fires the listener again, but the sizes then match and nothing is
     * written.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            RVLogger.d("MrAriverInt:MREmbedWebView", "onLayoutChange! l: " + left + ", t: " + top + ", r: " + right + ", b: " + bottom);
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // webViewFill is read when the task runs, not when it was posted.
                    if (!webViewFill)
                        return;
                    try {
                        RVLogger.d("MrAriverInt:MREmbedWebView", "onLayoutChange ,check fill status");
                        Page acPage = MREmbedWebView.this.getOuterPage();
                        if (acPage == null || acPage.getRender() == null || acPage.getRender().getView() == null) {
                            RVLogger.e("MrAriverInt:MREmbedWebView", "onLayoutChange ,view is null ");
                            return;
                        }
                        int w = acPage.getRender().getView().getWidth();
                        int h = acPage.getRender().getView().getHeight();
                        int realViewWidth = realView.getWidth();
                        int realViewHeight = realView.getHeight();
                        if (realViewWidth != w || realViewHeight != h) {
                            ViewGroup.LayoutParams params = realView.getLayoutParams();
                            // Params are written only when their width or height actually differs
                            // from the outer size.
                            if (params != null && (params.width != w || params.height != h)) {
                                params.width = w;
                                params.height = h;
                                realView.setLayoutParams(params);
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.e("MrAriverInt:MREmbedWebView", "layout adjust error", e);
                    }
                }
            }, 16);
        }
    };


    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, painting the view's
     * background first, or white if it has none. With zero width or height, Bitmap.createBitmap
     * throws IllegalArgumentException.
     */
    private static Bitmap drawViewBitmap(View view) {
        if (view == null) {
            return null;
        }

        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();

        // Lays the view out again at its current bounds before drawing it.
        view.layout(left, top, right, bottom);
        Drawable mainBackground = view.getBackground();
        if (mainBackground != null) {
            mainBackground.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Returns the page's container when it is a PageContentContainer, otherwise null. The page and
     * its page context must be non-null.
     */
    private static PageContentContainer getContentContainer(Page page) {
        PageContainer container = page.getPageContext().getPageContainer();
        if (container instanceof PageContentContainer) {
            return (PageContentContainer) container;
        }
        return null;
    }

    /**
     * Marks the child's start params with showProgress. getView calls this before reading the
     * render view.
     */
    private void showProgressOnStart() {
        getContentContainer(mOuterPage);
        embedPage.getStartParams().putBoolean("showProgress", true);
    }

    /**
     * Mini-mode load. It skips an empty URL or one equal to lastUrl ignoring case, so re-rendering
     * with the same src only reapplies the scroll settings. Unlike loadUrl, it ignores appId.
     * Scroll-container mode and both scrollbars are turned off on realView, which is the
     * EmbedLayout wrapper in this mode.
     */
    private void loadMiniUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase(lastUrl)) {
            LoadParams loadParams = new LoadParams();
            loadParams.url = url;
            loadParams.isFirstLoad = true;
            embedPage.getRender().load(loadParams);
            lastUrl = url;
        }
        try {
            realView.setScrollContainer(false);
            realView.setHorizontalScrollBarEnabled(false);
            realView.setVerticalScrollBarEnabled(false);
        } catch (Throwable e) {
            RVLogger.e("MrAriverInt:MREmbedWebView", "set mini web-view no scroll ", e);
        }
    }
}
