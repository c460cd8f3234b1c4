package com.cytavel.bundlelibrary.phWeb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.bundlelibrary.phWeb.behavior.IWebViewInitializer;
import com.cytavel.bundlelibrary.phWeb.behavior.IWebViewTopBarBehavior;
import com.cytavel.bundlelibrary.phWeb.behavior.WebPageStatusBehavior;
import com.cytavel.bundlelibrary.phWeb.initializer.ImageChooserInitializer;
import com.cytavel.bundlelibrary.phWeb.initializer.WebViewSettingsInitializer;
import com.cytavel.bundlelibrary.phWeb.util.CheckScreenKt;
import com.cytavel.bundlelibrary.phWeb.util.WebViewPool;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;
import com.cytavel.bundlelibrary.web.behavior.WebPageBehaviorMixin;
import com.cytavel.bundlelibrary.web.client.MyWebClient;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.vehicle.ui.loading.HMLoadingLayout;
import com.dalbelio.hybrid.HybridManager;
import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.hello.pet.R;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The H5 page container opened through PhWebStarter / PhAgencyActivity: a top bar, the web view
 * (from WebViewPool when the page config reuses containers), a load progress line and a loading
 * cover. The page's JS bridge ("AppFunctions") goes through HybridManager with this fragment as
 * host, so the hybrid services reach it as their host object; shares and top-bar actions go
 * through JsApiAdapter. Subclasses (the offline container) replace the web view and chrome
 * clients through the create* methods.
 */
public class PhWebFragment extends Fragment implements JsApiAdapter.JsApiView, IWebViewInitializer,
        IWebViewTopBarBehavior, WebPageStatusBehavior, WebPageBehaviorMixin, MyWebViewClient.WebClientListener {

    private static final String TAG = "PhWebFragment";

    public static final String KEY_LOAD_START_TIME = "load_start_time";

    /**
     * A white-screen callback the page asked for before the check had a result; answered by
     * invokePendingCallback once the check has reported (CheckScreen), on the page that asked.
     */
    private static String pendingCallbackId;
    private static String pendingCallbackName;
    private static WeakReference<PhWebFragment> pendingPage;

    private TopBar topBar;
    private View progressView;
    private FrameLayout webContainer;
    private HMLoadingLayout loadingLayout;
    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;
    private JsApiAdapter jsApiAdapter;
    private HybridManager hybridManager;
    private ImageChooserInitializer imageChooser;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String url;
    private final HashMap<String, String> headers = new HashMap<>();
    private boolean containerReuse;
    private boolean resourceOptimized;
    private boolean showProgress = true;
    private int progress;
    private boolean pageFailed;
    private long loadStartTime;
    private long webViewCreateTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bl_fragment_ph_web, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBar = view.findViewById(R.id.ph_web_top_bar);
        progressView = view.findViewById(R.id.ph_web_progress);
        webContainer = view.findViewById(R.id.ph_web_container);
        loadingLayout = view.findViewById(R.id.ph_web_loading);

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        url = args.getString(PhWebStarter.urlKey);
        containerReuse = args.getBoolean(PhWebStarter.containerReuseOpenKey, false);
        resourceOptimized = args.getBoolean(PhWebStarter.resourceOptimizeOpenKey, false);
        showProgress = args.getBoolean(PhWebStarter.showProgressViewKey, true);
        loadStartTime = args.getLong(KEY_LOAD_START_TIME, System.currentTimeMillis());
        Object header = args.getSerializable("header");
        if (header instanceof Map) {
            headers.putAll((Map<String, String>) header);
        }

        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                onPerformLeftClick();
            }
        });
        applyTopBar(args);

        WebView created = containerReuse
                ? WebViewPool.getInstance().obtain(requireContext())
                : new WebView(requireContext());
        webView = createWebView(created);
        webViewCreateTime = System.currentTimeMillis();
        webContainer.addView(webView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webViewClient = createWebViewClient();
        if (webViewClient instanceof MyWebViewClient) {
            ((MyWebViewClient) webViewClient).setWebClientListener(this);
        }
        webView.setWebViewClient(webViewClient);
        chromeClient = createChromeClient(progressView);
        if (chromeClient instanceof MyWebClient) {
            MyWebClient client = (MyWebClient) chromeClient;
            client.setProgressEnabled(showProgress);
            client.setTitleListener(new MyWebClient.OnReceivedTitleListener() {
                @Override
                public void onReceivedTitle(String title) {
                    // A title given by the opener stays; otherwise the page's own title shows.
                    Bundle a = getArguments();
                    if (a == null || TextUtils.isEmpty(a.getString(PhWebStarter.titleKey))) {
                        setTitleText(title);
                    }
                }
            });
            if (getActivity() != null) {
                imageChooser = new ImageChooserInitializer(getActivity());
                client.setImageChooserListener(imageChooser);
            }
        }
        webView.setWebChromeClient(chromeClient);

        jsApiAdapter = new JsApiAdapter(getContext(), this);
        jsApiAdapter.onCreate();
        hybridManager = new HybridManager();
        hybridManager.init(getActivity(), this, webView, HybridManager.DEFAULT_FUNC);

        String loadingUrl = args.getString(PhWebStarter.needLoadingUrlKey);
        Object loadingType = args.getSerializable(PhWebStarter.needLoadingTypeKey);
        if (!TextUtils.isEmpty(loadingUrl) && loadingType instanceof HMLoadingLayout.Type) {
            showLoading(loadingUrl, (HMLoadingLayout.Type) loadingType);
        } else if (args.getInt(PhWebStarter.needLoadingResourceKey, 0) != 0
                && loadingType instanceof HMLoadingLayout.Type) {
            loadingLayout.setImageResourceAndType(args.getInt(PhWebStarter.needLoadingResourceKey),
                    (HMLoadingLayout.Type) loadingType);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    private void applyTopBar(Bundle extras) {
        if (extras == null) {
            return;
        }
        setNaviBarVisible(extras.getBoolean(PhWebStarter.showTopbarKey, true));
        String title = extras.getString(PhWebStarter.titleKey);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
    }

    /**
     * The top bar as a new start intent asks (PhAgencyActivity.onNewIntent).
     */
    public void initTopBar(@Nullable Intent intent) {
        if (intent != null && topBar != null) {
            applyTopBar(intent.getExtras());
        }
    }

    public void loadUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        if (headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    @Nullable
    public String getCurrentUrl() {
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            return webView.getUrl();
        }
        return url;
    }

    /**
     * Back inside the page's history first; false when the page has nothing to go back to, so the
     * activity closes.
     */
    public boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebView getWebView2() {
        return webView;
    }

    public boolean isResourceOptimized() {
        return resourceOptimized;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public long getWebViewCreateTime() {
        return webViewCreateTime;
    }

    // ---- web view set-up (IWebViewInitializer); the offline container overrides these ----

    @NonNull
    @Override
    public WebView createWebView(@NonNull WebView container) {
        return new WebViewSettingsInitializer().configureWebView(container.getContext(), container);
    }

    public MyWebViewClient createWebViewClient2() {
        return new MyWebViewClient();
    }

    @NonNull
    @Override
    public WebViewClient createWebViewClient() {
        return createWebViewClient2();
    }

    public MyWebClient createWebClient(View view) {
        return new MyWebClient(view, DeviceUtil.getScreenWidth(view.getContext()));
    }

    @NonNull
    @Override
    public WebChromeClient createChromeClient(@NonNull View webView) {
        return createWebClient(webView);
    }

    // ---- loading cover ----

    public void showLoading(String loadingUrl, @Nullable HMLoadingLayout.Type type) {
        if (loadingLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(loadingUrl) && type != null) {
            loadingLayout.setImageUrlAndType(loadingUrl, type);
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    // ---- timing and white-screen callbacks asked for by the page ----

    /**
     * The page reports when it has drawn (ts, ms): the time from the open to the web view, to the
     * native load end and to the page's own mark go to UBT once per open.
     */
    public void reportLoadDuration(long ts) {
        long initDuration = webViewCreateTime - loadStartTime;
        long loadDuration = ts - loadStartTime;
        if (loadStartTime <= 0 || initDuration <= 0 || loadDuration <= 0) {
            return;
        }
        BasePointUbtEvent event = new BasePointUbtEvent("hitch_offline_h5_loading_duration", "hitch");
        event.putBusinessInfo("url", getCurrentUrl() == null ? "" : getCurrentUrl());
        event.putBusinessInfo("reuse_status", containerReuse ? "1" : "0");
        event.putBusinessInfo("total_duration", String.valueOf(loadDuration));
        event.putBusinessInfo("init_duration", String.valueOf(initDuration));
        HiUBT.getInstance().trackEvent(event);
        loadStartTime = 0L;
    }

    /**
     * Answers the page's white-screen question: at once when the check has a result, else once
     * it has one (invokePendingCallback).
     */
    public void invokeJsCallback(String callbackId, String callbackName) {
        if (CheckScreenKt.getWhiteScreenStatus() == -1) {
            pendingCallbackId = callbackId;
            pendingCallbackName = callbackName;
            pendingPage = new WeakReference<>(this);
            return;
        }
        answerWhiteScreen(callbackId, callbackName);
    }

    /**
     * Answers the callback a page left with invokeJsCallback, on that page, once.
     */
    public void invokePendingCallback() {
        PhWebFragment page = pendingPage != null ? pendingPage.get() : null;
        String id = pendingCallbackId;
        String name = pendingCallbackName;
        pendingCallbackId = null;
        pendingCallbackName = null;
        pendingPage = null;
        if (page != null && name != null) {
            page.answerWhiteScreen(id, name);
        }
    }

    private void answerWhiteScreen(String callbackId, String callbackName) {
        if (webView == null || TextUtils.isEmpty(callbackId) || TextUtils.isEmpty(callbackName)) {
            return;
        }
        try {
            HyCallBack back = new HyCallBack();
            back.setCode(HybridCode.OK.getCode());
            JSONObject data = new JSONObject();
            data.put("status", CheckScreenKt.getWhiteScreenStatus());
            data.put("URL", getCurrentUrl());
            data.put("interval", CheckScreenKt.getScreenInterval());
            back.setData(JsonUtil.fromJson(data.toString(), Object.class));
            back.setMsg("");
            back.setCallbackId(callbackId);
            final String script = "javascript:(function(){var p=" + JSONObject.quote(callbackName)
                    + ".split('.'),o=window,f=window;for(var i=0;i<p.length;i++){o=f;f=f[p[i]];}"
                    + "f.call(o," + JsonUtil.toJson(back) + ");})()";
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(script);
                    }
                }
            });
        } catch (Exception e) {
            Logger.errorTagged(TAG, "white screen callback error");
        }
    }

    // ---- page loading (MyWebViewClient.WebClientListener, WebPageStatusBehavior) ----

    @Override
    public void onUrlLoading(String url) {
        Logger.debugTagged(TAG, "loading " + url);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // http(s) pages load in place; other schemes (tel:, app links) go to the system.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            Logger.warnTagged(TAG, "no app for " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        onPageFinished();
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        hideLoading();
        if (url != null && webContainer != null) {
            CheckScreenKt.checkWhiteScreen(url, handler, webContainer, progress);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onPageError();
    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request != null && request.isForMainFrame()) {
            onPageError();
        }
    }

    @Override
    public void onPageStarted() {
        pageFailed = false;
    }

    @Override
    public void onPageFinished() {
        if (!pageFailed) {
            hideLoading();
        }
    }

    @Override
    public void onPageError() {
        pageFailed = true;
        hideLoading();
    }

    @Override
    public void onPageReload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onPageRetry() {
        String current = getCurrentUrl();
        if (!TextUtils.isEmpty(current)) {
            loadUrl(current);
        }
    }

    // ---- top bar (IWebViewTopBarBehavior, JsApiAdapter.JsApiView, HybridNavBarBehavior) ----

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void setTitleWithSubtitle(@Nullable String title, @Nullable String subtitle) {
        setTitleText(TextUtils.isEmpty(subtitle) ? title : (title == null ? "" : title) + "\n" + subtitle);
    }

    @Override
    public void setTitleText(@Nullable String title) {
        if (topBar != null) {
            topBar.setTitle(title == null ? "" : title);
        }
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (topBar != null) {
            topBar.setLeftImageVisible(visible);
        }
    }

    @Override
    public void setRightVisible(boolean visible) {
        if (topBar != null) {
            topBar.setRightActionVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        showProgress = visible;
        if (chromeClient instanceof MyWebClient) {
            ((MyWebClient) chromeClient).setProgressEnabled(visible);
        }
    }

    /**
     * JsApiAdapter names the top bar's right-hand action with this before it sets its listener.
     */
    @Override
    public void setTitle(String title) {
        if (topBar != null) {
            topBar.setRightAction(title);
            topBar.setRightActionVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRightDealHistory(@Nullable JsApiAdapter.OnRightActionClickListener listener, @Nullable String url) {
        setTitle(getString(R.string.web_right_action_deal_history));
        setRightAction(listener != null ? listener : () -> WebStarter.with(getContext()).url(url).start());
    }

    @Override
    public void setRightAction(final JsApiAdapter.OnRightActionClickListener listener) {
        if (topBar == null) {
            return;
        }
        topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
            @Override
            public void onAction() {
                if (listener != null) {
                    listener.onRightActionClick();
                }
            }
        });
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    @Override
    public void showMessage(String msg) {
        if (getContext() == null || TextUtils.isEmpty(msg)) {
            return;
        }
        MidToast toast = MidToast.makeText(getContext(), msg, 0);
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void setNavBarTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void setNavBarRightRideShare(RideSharePro rights) {
        jsApiAdapter.shareRide(rights);
    }

    @Override
    public void setNavBarRightShare(EventSharePro shareModel) {
        jsApiAdapter.shareEvent(shareModel);
    }

    @Override
    public void setNavBarRightCustService() {
        jsApiAdapter.showCustomerService();
    }

    @Override
    public void setRightDealHistory() {
        jsApiAdapter.openDealHistory();
    }

    @Override
    public void onPerformLeftClick() {
        if (!handleBack()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void showRightAction(boolean show) {
        setRightVisible(show);
    }

    @Override
    public void setNaviBarVisible(boolean visible) {
        if (topBar != null) {
            topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void directShare(DirectSharePro item) {
        jsApiAdapter.shareDirect(item);
    }

    @Override
    public void directItemShare(DirectSharePro item) {
        jsApiAdapter.shareTap(item);
    }

    // ---- lifecycle ----

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hybridManager != null) {
            hybridManager.onActivityResult(requestCode, resultCode, data);
        }
        if (imageChooser != null) {
            imageChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (jsApiAdapter != null) {
            jsApiAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (jsApiAdapter != null) {
            jsApiAdapter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        if (hybridManager != null) {
            hybridManager.clear();
            hybridManager = null;
        }
        if (jsApiAdapter != null) {
            jsApiAdapter.onDestroy();
        }
        if (webView != null) {
            if (containerReuse) {
                try {
                    WebViewPool.getInstance().recycle(webView);
                } catch (Exception e) {
                    Logger.warnTagged(TAG, "web view not recycled");
                }
            } else {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
            webView = null;
        }
        super.onDestroyView();
    }
}
