/*
 * Hosts a WebView page inside a fragment and connects it to native screens and analytics. initView
 * reads the launch arguments, sets up the top bar, loading overlay and progress bar, attaches a
 * chrome client for titles and file choosing and a view client for load results, applies settings
 * and loads the URL. File requests from the page open system pickers through SystemMediaUtils and
 * come back through onActivityResult to the stored upload callback. A remote-config rule can
 * schedule a delayed blank-screen check whose status is sent to analytics and returned to page
 * JavaScript through jsCallNative. Timing fields feed the load-duration report in checkLoadH5Time.
 */
package com.cytavel.bundlelibrary.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cytavel.bundlelibrary.R2;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.bundlelibrary.imgupload.model.FileUploadService;
import com.cytavel.bundlelibrary.imgupload.model.api.FileUploadRequest;
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.bundlelibrary.util.SystemMediaUtils;
import com.cytavel.bundlelibrary.web.client.MyWebClient;
import com.cytavel.bundlelibrary.web.client.MyWebViewClient;
import com.cytavel.bundlelibrary.web.hybrid.model.WhiteScreenModel;
import com.cytavel.bundlelibrary.web.net.WebNetClient;
import com.cytavel.bundlelibrary.web.util.BitmapUtilsKt;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.networking.http.core.HiResponse;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.vehicle.ui.loading.HMLoadingLayout;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * Subclasses can change behaviour through getWebViewBase, provideWebViewClient, initWebSettings,
 * configScheme, onWebClientPageLoading and onLoadingUrl, all called from the flow set up in
 * initView.
 */
public class BaseWebFragment extends BaseFragment {
    private static final String TAG = "BaseWebFragment";
    /**
     * The three request codes tell onActivityResult which picker produced a result; only these
     * codes are handled, and the take-video code picks videoUri instead of imageUri when the
     * camera returns no intent.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 0x2710; // 10000
    private static final int FILE_CHOOSER_TAKE_PHOTO_RESULT_CODE = 0x2711; // 10001
    private static final int FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE = 0x2712; // 10002
    /**
     * Argument keys read once in initView; absent boolean keys default to true, the offline status
     * to 0, and the loading resource to 0, which means no resource.
     */
    private static final String KEY_SHOW_PROGRESS_VIEW = "showProgressView";
    private static final String KEY_SHOW_TOPBAR = "showTopbar";
    private static final String KEY_NEED_DEFAULT_ERROR_PAGE = "KEY_NEED_DEFAULT_ERROR_PAGE";
    public static final String KEY_NEED_LOADING_URL = "KEY_NEED_LOADING_URL";
    public static final String KEY_NEED_LOADING_RESOURCE = "KEY_NEED_LOADING_RESOURCE";
    public static final String KEY_NEED_LOADING_TYPE = "KEY_NEED_LOADING_TYPE";
    public static final String KEY_OFFLINE_STATUS = "KEY_OFFLINE_STATUS";
    public static final String KEY_DISABLE_FONT_SCALE = "KEY_DISABLE_FONT_SCALE";
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_WEB_URL = "url";
    protected static final String KEY_LOAD_START_TIME = "load_start_time";
    private boolean showTopBar = true;
    private boolean showProgressView = true;
    private boolean needDefaultErrorPage = true;
    /**
     * Zero hides the label point view and any other value shows it; the value is also copied into
     * the analytics events.
     */
    private int offlineStatus = 0;
    @BindView(R2.id.rl_bar)
    FrameLayout rlBar;
    @BindView(R2.id.topBar)
    TopBar topBar;

    @BindView(R2.id.webLayout)
    RelativeLayout webLayout;

    /**
     * Created in initView through getWebViewBase rather than bound from the layout, and set back
     * to null by destroyWebView, so callbacks that may arrive late check it before use.
     */
    WebView webView;
    @BindView(R2.id.progress_view)
    View progressView;

    @BindView(R2.id.lltErrorView)
    LinearLayout errorLltView;

    @BindView(R2.id.tv_error_refresh)
    TextView tvErrorRefresh;
    @BindView(R2.id.label_point)
    View labelPointView;
    private String url;
    /**
     * Pending answers for the page's file input; each open method stores both, and results go to
     * the array form first, so at most one of them is notified before being cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Output URI of the camera picker, returned to the page when the camera activity finishes with
     * RESULT_OK but no intent.
     */
    private Uri imageUri;

    @BindView(R2.id.fl_loading_container)
    FrameLayout loadingContainer;

    @BindView(R2.id.loadingView)
    HMLoadingLayout loadingLayout;

    /**
     * The loading overlay appears only when type is set and either this URL is non-empty or
     * loadingRes is non-zero; the URL wins if both are given.
     */
    private String loadingUrl = "";
    private int loadingRes = 0;
    private HMLoadingLayout.Type type = null;
    protected MyWebClient webClient;
    private MyWebViewClient myWebViewClient;
    /**
     * Outside listener that receives each view-client event after this fragment has done its own
     * handling.
     */
    private MyWebViewClient.WebClientListener mWebClientListener;

    @Override
    protected int getContentViewId() {
        return com.hello.pet.R.layout.bl_activity_webview;
    }

    /**
     * Times in milliseconds from System.currentTimeMillis; loadStartTimes comes from the arguments
     * and is reset to 0 after an error or a report, which stops checkLoadH5Time from reporting.
     */
    private Long loadStartTimes = 0L;
    private Long inWebViewTimes = 0L;
    public Long nativeLoadSuccessTimes = 0L;

    public Long getLoadStartTimes() {
        return loadStartTimes;
    }

    public Long getInWebViewTimes() {
        return inWebViewTimes;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding has to happen first, since every step below uses the bound views.
        setUnbinder(ButterKnife.bind(view));

        // Taken on entry so checkLoadH5Time can measure the time from the caller's start to
        // fragment setup.
        inWebViewTimes = System.currentTimeMillis();

        String title = null;
        Bundle bundle = null;
        if (getArguments() != null) {
            bundle = getArguments();
            url = bundle.getString(
                    KEY_WEB_URL);
            title = bundle.getString(KEY_TITLE);
            showTopBar = bundle.getBoolean(KEY_SHOW_TOPBAR, true);
            showProgressView = bundle.getBoolean(KEY_SHOW_PROGRESS_VIEW, true);
            needDefaultErrorPage = bundle.getBoolean(KEY_NEED_DEFAULT_ERROR_PAGE, true);
            loadingUrl = bundle.getString(KEY_NEED_LOADING_URL);
            loadingRes = bundle.getInt(KEY_NEED_LOADING_RESOURCE);
            type = (HMLoadingLayout.Type) bundle.getSerializable(KEY_NEED_LOADING_TYPE);
            offlineStatus = bundle.getInt(KEY_OFFLINE_STATUS, 0);
            disableFontScale = bundle.getBoolean(KEY_DISABLE_FONT_SCALE, true);
            loadStartTimes = bundle.getLong(KEY_LOAD_START_TIME, 0);
        }

        commitPageEnter(url);

        // Must run after url is read, because the config rules are matched against it.
        isWhiteScreen();

        showLoadingLayout();
        showTopBar(showTopBar);
        // A URL containing hiddenNavigationBar=1 hides the bar even when the showTopbar argument
        // is true.
        if (isHiddenNavBarWithUrl(url)) {
            showTopBar(false);
        }

        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                // The bar's back arrow goes through the same logic as the system back key.
                consumeBackPress();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // The chrome client has to exist before showProgressView, which does nothing while
        // webClient is null.
        webClient = new MyWebClient(progressView, DeviceUtil.getScreenWidth(getActivity()));
        showProgressView(showProgressView);

        webView = getWebViewBase();
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        webLayout.addView(webView);
        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(webClient);

        // Fixing text zoom at 100 keeps the system font-size setting from scaling the page.
        if (disableFontScale) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setTextZoom(100);
        }

        myWebViewClient = provideWebViewClient();
        // The same key and default as above, so this gives the value already read; showLabelPoint
        // then uses it.
        if (getArguments() != null) {
            offlineStatus = getArguments().getInt(KEY_OFFLINE_STATUS, 0);
        }
        showLabelPoint();

        // The listener is set before the client is attached so no early event is missed.
        myWebViewClient.setWebClientListener(clientListener);
        webView.setWebViewClient(myWebViewClient);

        webClient.setTitleListener(new MyWebClient.OnReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                String title_ = title;
                // A received title is used only when the top bar is shown, the title is non-empty
                // and not equal, ignoring case, to a fixed placeholder; while the default error
                // page is showing, a blank title is set instead.
                if (showTopBar && (!TextUtils.isEmpty(title_) && !"Cytavel".equalsIgnoreCase(title_))) {
                    setTitle(isReceivedError ? "" : title_);
                }
            }
        });
        // Each chooser callback stores the page's pending callbacks before opening its picker,
        // because the answer comes later through onActivityResult.
        webClient.setImageChooserListener(new MyWebClient.OnImageChooserListener() {
            @Override
            public void onDefaultChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback) {
                uploadMessage = valueCallback;
                uploadMessageAboveL = filePathCallback;
                openFileChooserActivity();
            }

            @Override
            public void onImageChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback) {
                uploadMessage = valueCallback;
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
            }

            @Override
            public void onMediaChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback) {
                uploadMessage = valueCallback;
                uploadMessageAboveL = filePathCallback;
                openImageAndVideoChooserActivity();
            }

            @Override
            public void onCameraChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback) {
                uploadMessage = valueCallback;
                uploadMessageAboveL = filePathCallback;
                openCameraActivity();
            }

            @Override
            public void onVideoChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> filePathCallback) {
                uploadMessage = valueCallback;
                uploadMessageAboveL = filePathCallback;
                openCameraVideoActivity();
            }
        });

        // Settings are applied before loadUrl so that the first request already uses them.
        initWebSetting();
        webView.loadUrl(url);
    }

    protected void initWebSetting() {
        // Remote content debugging is turned on only in debug builds on KitKat or later, where the
        // static method exists.
        if (WebConfig.isDebug) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        initWebSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets some http content load inside an
            // https page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        // The app cache limit is 8 * 1024 * 1024 = 8,388,608 bytes (8 MiB), stored under the
        // activity's cache directory when one exists.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024L);
        File cacheDir = getActivity().getCacheDir();
        if (cacheDir != null) {
            String cacheDirPath = cacheDir.getAbsolutePath();
            webView.getSettings().setAppCachePath(cacheDirPath);
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
    }

    protected MyWebViewClient provideWebViewClient() {
        return new MyWebViewClient();
    }

    private void showLabelPoint() {
        labelPointView.setVisibility(offlineStatus == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a generic file picker; if the helper cannot start it, the pending callback gets null
     * so the page's file input is released.
     */
    private void openFileChooserActivity() {
        SystemMediaUtils.requestMedia(getActivity(), SystemMediaUtils.StartMediaType.FILE_PICK, new SystemMediaUtils.StartMediaCallback() {
            @Override
            public void onSuccess(Intent intent, Uri uri, File tempFile) {
                startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
    }

    /**
     * Camera-or-gallery picker; the camera output URI is kept in imageUri in case the result
     * intent is null.
     */
    private void openImageChooserActivity() {
        SystemMediaUtils.requestMedia(getActivity(), SystemMediaUtils.StartMediaType.IMAGE_CAMERA_AND_PICK, new SystemMediaUtils.StartMediaCallback() {
            @Override
            public void onSuccess(Intent intent, Uri uri, File tempFile) {
                imageUri = uri;
                startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
    }

    /**
     * Picker for both images and videos; its result arrives under the same request code as the
     * file picker.
     */
    private void openImageAndVideoChooserActivity() {
        SystemMediaUtils.requestMedia(getActivity(), SystemMediaUtils.StartMediaType.IMAGE_VIDEO_PICK, new SystemMediaUtils.StartMediaCallback() {
            @Override
            public void onSuccess(Intent intent, Uri uri, File tempFile) {
                startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
    }

    /**
     * Photo capture uses its own request code so onActivityResultAboveL can fall back to imageUri.
     */
    private void openCameraActivity() {
        SystemMediaUtils.requestMedia(getActivity(), SystemMediaUtils.StartMediaType.IMAGE_CAMERA, new SystemMediaUtils.StartMediaCallback() {
            @Override
            public void onSuccess(Intent intent, Uri uri, File tempFile) {
                imageUri = uri;
                startActivityForResult(intent, FILE_CHOOSER_TAKE_PHOTO_RESULT_CODE);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
    }

    /**
     * Video capture keeps its output URI in videoUri, which onActivityResultAboveL chooses for
     * this request code.
     */
    private void openCameraVideoActivity() {
        SystemMediaUtils.requestMedia(getActivity(), SystemMediaUtils.StartMediaType.VIDEO_CAMERA, new SystemMediaUtils.StartMediaCallback() {
            @Override
            public void onSuccess(Intent intent, Uri uri, File tempFile) {
                videoUri = uri;
                startActivityForResult(intent, FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        });
    }

    private Uri videoUri;

    /**
     * Ignores other request codes and returns when no callback is pending. The single-URI callback
     * gets the intent's data only for RESULT_OK with an intent, and null otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE || requestCode == FILE_CHOOSER_TAKE_PHOTO_RESULT_CODE || requestCode == FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE) {
            if (uploadMessage == null && uploadMessageAboveL == null) return;

            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Builds the URI array for the page: any non-OK result gives null; OK with no intent gives the
     * saved camera URI; OK with an intent gives the clip data items, for example three picked
     * files give an array of three, but a non-null data string replaces them with one parsed URI.
     * The callback is cleared after use.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{requestCode == FILE_CHOOSER_TAKE_VIDEO_RESULT_CODE ? videoUri : imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Downloads are not handled in the WebView; the URL goes to an ACTION_VIEW intent, and any
     * failure to start one is caught and printed.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Forwarding resume and pause lets the WebView pause and resume its own work together with the
     * fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Internal view-client listener; each callback does the fragment's work first and then
     * forwards to mWebClientListener when one is set.
     */
    private MyWebViewClient.WebClientListener clientListener = new MyWebViewClient.WebClientListener() {
        @Override
        public boolean isSchemeUrl(String url) {
            // Whether a URL counts as a scheme URL is left to configScheme, which returns false
            // unless a subclass overrides it.
            return configScheme(url);
        }

        @Override
        public void onLoadingUrl(String url) {
            BaseWebFragment.this.onLoadingUrl(url);

            if (mWebClientListener != null) {
                mWebClientListener.onLoadingUrl(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            if (mWebClientListener != null) {
                mWebClientListener.onPageStarted(view, url, bitmap);
            }
        }

        @Override
        public void onPageLoading(WebView view, String url) {
            onWebClientPageLoading();

            if (mWebClientListener != null) {
                mWebClientListener.onPageLoading(view, url);
            }
        }

        // Hides the loading overlay, shows the page and records nativeLoadSuccessTimes for
        // checkLoadH5Time; it returns early once the WebView has been destroyed.
        @Override
        public void onLoadingSuccess(WebView webView, String url) {
            if (BaseWebFragment.this.webView == null) {
                return;
            }
            loadingContainer.setVisibility(View.GONE);
            BaseWebFragment.this.webView.setVisibility(View.VISIBLE);

            if (mWebClientListener != null) {
                mWebClientListener.onLoadingSuccess(webView, url);
            }
            nativeLoadSuccessTimes = System.currentTimeMillis();
        }

        // Resource-level errors are only forwarded; resetting loadStartTimes to 0 stops a duration
        // report for this load.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (mWebClientListener != null) {
                mWebClientListener.onReceivedError(view, request, error);
            }

            loadStartTimes = 0L;
        }

        // Here webView is the fragment's field and url is the fragment's start URL, not
        // failingUrl. The load stops, history steps back if it can, and the overlay hides; with
        // the default error page enabled, the page is swapped for the error layout and
        // isReceivedError keeps titles blank. An analytics event records the start URL and the
        // error code.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (BaseWebFragment.this.webView == null) {
                return;
            }

            webView.stopLoading();
            if (webView.canGoBack()) {
                webView.goBack();
            }
            loadingContainer.setVisibility(View.GONE);

            if (needDefaultErrorPage) {
                webView.setVisibility(View.GONE);
                errorLltView.setVisibility(View.VISIBLE);
                setTitle("");
                isReceivedError = true;

                // Refresh undoes the error state, applies the base settings again and reloads the
                // current page.
                tvErrorRefresh.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        isReceivedError = false;
                        errorLltView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        initWebSettings();
                        webView.reload();
                    }
                });
            }

            if (mWebClientListener != null) {
                mWebClientListener.onReceivedError(view, errorCode, description, failingUrl);
            }

            BasePointUbtEvent event = new BasePointUbtEvent("hitch_offline_h5_load_error", "hitch");
            event.putBusinessInfo("url", url);
            event.putBusinessInfo("errorCode", errorCode);
            HiUBT.getInstance().track(event);

            loadStartTimes = 0L;
        }
    };

    /**
     * Base settings, applied at init and again on refresh after an error; the user agent gets the
     * app suffix added to whatever string is current.
     */
    protected void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(false);
        settings.setSavePassword(false);
        settings.setUserAgentString(settings.getUserAgentString() + AppUtils.getUserAgentSuffix(getContext()));
    }

    private void showProgressView(boolean show) {
        if (webClient == null) {
            return;
        }
        webClient.setProgressEnabled(show);
    }

    protected void setTitle(String title) {
        topBar.setTitle(title);
    }

    /**
     * Builds an app-and-version suffix string from the app's version name.
     */
    public static String getUserAgent(Context context) {
        return "; app=" + "easybike" + "; version=" + AppUtils.getVersionName(context);
    }

    /**
     * Called once from initView; subclasses can return their own WebView type here.
     */
    protected WebView getWebViewBase() {
        return new WebView(getContext());
    }

    public MyWebViewClient getWebViewClient() {
        return myWebViewClient;
    }

    /**
     * Keeps the showTopBar flag matched to the visibility, because the title listener checks the
     * flag.
     */
    public void showTopBar(boolean show) {
        if (show) {
            showTopBar = true;
            topBar.setVisibility(View.VISIBLE);
        } else {
            showTopBar = false;
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Plain substring test, so a URL ending in ?hiddenNavigationBar=1 returns true; a null URL
     * returns false.
     */
    private boolean isHiddenNavBarWithUrl(String url) {
        if (url == null) {
            return false;
        }

        return url.contains("hiddenNavigationBar=1");
    }

    /**
     * The image URL is preferred over the resource id; without a type the overlay stays hidden.
     */
    private void showLoadingLayout() {
        if (!StringUtils.isEmpty(loadingUrl) && type != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingLayout.setImageUrlAndType(loadingUrl, type);
        } else if (loadingRes != 0 && type != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingLayout.setImageResourceAndType(loadingRes, type);
        } else {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    protected boolean configScheme(String url) {
        return false;
    }

    protected void onWebClientPageLoading() {

    }

    public void onLoadingUrl(String url) {

    }

    /**
     * Pending handler work, such as a scheduled blank-screen check, is removed before the WebView
     * is destroyed so it cannot touch released views; any error is logged and not thrown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (handler != null) handler.removeCallbacksAndMessages(null);
            destroyWebView();
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "web activity destory error!", e);
        }
    }

    /**
     * Detaches the view, stops loading, turns JavaScript off, clears history and then destroys it;
     * setting the field to null makes later lifecycle and client callbacks skip their work.
     */
    protected void destroyWebView() {
        if (webView != null) {
            webLayout.removeAllViews();
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.destroy();
            webView.removeAllViews();
            webView = null;
        }
    }

    /**
     * Returns true when handled: first by going back in web history, else by finishing the host
     * when it is a WebHttpActivity; false leaves the back press to the caller.
     */
    private boolean consumeBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (getActivity() instanceof WebHttpActivity) {
            getActivity().finish();
            return true;
        }

        return false;
    }

    public boolean onBackPressedHandle() {
        return consumeBackPress();
    }

    public void setWebClientListener(MyWebViewClient.WebClientListener listener) {
        mWebClientListener = listener;
    }

    public MyWebClient getWebChromeClient() {
        return webClient;
    }

    /**
     * Reports page entry with the URL (empty when null) and the runtime class's simple name, so
     * each subclass reports its own name; tracking failures are ignored.
     */
    private void commitPageEnter(String url) {
        try {
            BasePointUbtEvent event = new BasePointUbtEvent("hitch_offline_h5_enter", "hitch");
            event.putBusinessInfo("url", url == null ? "" : url);
            event.putBusinessInfo("pageName", getClass().getSimpleName());
            HiUBT.getInstance().track(event);
        } catch (Exception ignored) {

        }
    }

    /**
     * Created only when a blank-screen check is scheduled; it is also used to move the upload
     * result back to its thread before doUbt runs.
     */
    private Handler handler;

    /**
     * Saves interval for the JavaScript reply, then skips the check when interval or divide is not
     * positive. Otherwise it runs after interval seconds, for example 5 gives 5000 ms, and scans
     * the layout's drawing cache: status becomes 0 when the pair's first value is true and 1
     * otherwise, and the pair's second value goes to the report as rate.
     */
    private void checkWhiteScreen(final WhiteScreenModel model) {
        try {
            interval = model.settings.interval;
            if (model.settings.interval <= 0 || model.settings.divide <= 0) {
                return;
            }
            // A no-argument Handler binds to the looper of the thread that calls initView.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap = webLayout.getDrawingCache();
                    if (bitmap != null) {
                        Pair<Boolean, Integer> pair = BitmapUtilsKt.searchBlankAreaScaled(bitmap, model.settings.count, model.settings.scale, model.settings.divide, model.settings.rate);
                        if (pair.getFirst()) {
                            status = 0;
                        } else {
                            status = 1;
                        }
                        whiteScreenUbt(status, pair.getSecond(), model.settings.interval, model.settings.upload, bitmap);
                    }
                }
            }, model.settings.interval * 1000);

        } catch (Exception e) {
            Log.e(TAG, "check white screen exception");
        }
    }

    /**
     * Reads a JSON array of rules from the module config. Each element becomes a WhiteScreenModel,
     * and only the first rule whose url is a substring of the page URL schedules a check; for
     * example, a rule with /a/ matches a page whose path contains /a/. No config, or no match,
     * means no check, and parse errors are logged.
     */
    private void isWhiteScreen() {
        try {
            String json = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("hitch").getString("offline_check_white_5_60_0", (String) null);
            if (json != null) {
                Gson gson = new Gson();
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                List<WhiteScreenModel> models = new ArrayList<>();
                for (JsonElement jsonElement : array) {
                    WhiteScreenModel model = gson.fromJson(jsonElement, WhiteScreenModel.class);
                    models.add(model);
                }
                if (models.isEmpty()) {
                    return;
                }
                for (int i = 0; i < models.size(); i++) {
                    if (url.contains(models.get(i).url)) {
                        checkWhiteScreen(models.get(i));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.errorTagged(TAG, "get white screen info exception");
        }
    }

    /**
     * The parameter hides the field, so this.nativeLoadSuccessTimes is the native load time.
     * Example: start 1000, setup 1200, native 1800, argument 2500 gives init 200, duration 800 and
     * total 1500. It reports only when all values and the start are positive, then sets the start
     * to 0 so the event is sent once.
     */
    public void checkLoadH5Time(Long nativeLoadSuccessTimes) {
        Logger.errorTagged(TAG, "loadStartTimes: " + loadStartTimes);
        long diffTimes = inWebViewTimes - loadStartTimes;
        Logger.errorTagged(TAG, "diffTimes: " + diffTimes);
        long totalLoadTimes = this.nativeLoadSuccessTimes - loadStartTimes;
        Logger.errorTagged(TAG, "totalLoadTimes: " + totalLoadTimes);
        long loadTimes = nativeLoadSuccessTimes - loadStartTimes;
        if (diffTimes > 0 && (totalLoadTimes > 0 & loadStartTimes > 0 & loadTimes > 0)) {
            BasePointUbtEvent event = new BasePointUbtEvent("hitch_offline_h5_loading_duration", "hitch");
            event.putBusinessInfo("url", url);
            event.putBusinessInfo("offline_status", offlineStatus);
            event.putBusinessInfo("reuse_status", "");
            event.putBusinessInfo("total_duration", String.valueOf(loadTimes));
            event.putBusinessInfo("duration", String.valueOf(totalLoadTimes));
            event.putBusinessInfo("init_duration", String.valueOf(diffTimes));
            HiUBT.getInstance().track(event);
            loadStartTimes = 0L;
        }
    }

    /**
     * Stays -1 until the blank-screen check finishes; after that it is 0 or 1 as set in
     * checkWhiteScreen.
     */
    public int status = -1;
    public int interval = 0;
    /**
     * Saved from a JavaScript request that arrived before the check finished, so ubtDoneToJs can
     * answer it later.
     */
    private String callbackName = null;
    private String callbackId = null;

    /**
     * Before the check has run, it only stores the callback and returns. After that, it answers at
     * once with an OK code and status, URL and interval, but only when callbackId is non-empty;
     * errors are swallowed.
     */
    public void jsCallNative(String callbackId, String callbackName) {
        if (status == -1) {
            this.callbackName = callbackName;
            this.callbackId = callbackId;
            return;
        }
        try {
            HyCallBack back = new HyCallBack();
            back.setCode(HybridCode.OK.getCode());
            JSONObject object = new JSONObject();
            object.put("status", status);
            object.put("URL", url);
            object.put("interval", interval);
            back.setData(JsonUtil.fromJson(object.toString(), Object.class));
            back.setMsg("");
            if (!TextUtils.isEmpty(callbackId)) {
                back.setCallbackId(callbackId);
                webView.loadUrl(buildCallbackScript(callbackName, JsonUtil.toJson(back)));
            }
            this.callbackName = null;
        } catch (Exception e) {

        }
    }

    /**
     * True while the default error page is showing; it forces received titles to blank until
     * refresh is tapped.
     */
    private boolean isReceivedError = false;
    private boolean disableFontScale = true;


    /**
     * With upload equal to 1, the bitmap is encoded to base64 JPEG and uploaded on the io
     * scheduler, and the returned image URL is posted through handler so doUbt and its WebView
     * call run on the handler's thread; an upload failure is only logged and no event is sent. Any
     * other value reports at once with an empty image URL.
     */
    private void whiteScreenUbt(final int status, final int rate, final int interval, int upload, Bitmap bitmap) {
        if (upload == 1) {
            BitmapUtilsKt.encode2JpegAsync(bitmap).flatMap(new Function<String, ObservableSource<HiResponse<FileUploadResult>>>() {
                @Override
                public ObservableSource<HiResponse<FileUploadResult>> apply(String imageBase64) throws Exception {
                    FileUploadService mService = WebNetClient.INSTANCE.createService(FileUploadService.class);
                    FileUploadRequest request = new FileUploadRequest("", 4, imageBase64);
                    return mService.uploadFile(request);
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<HiResponse<FileUploadResult>>() {
                @Override
                public void accept(final HiResponse<FileUploadResult> response) throws Exception {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            doUbt(status, rate, interval, response.getData().getUrl());
                        }
                    });
                    Logger.errorTagged(TAG, response.getData().getUrl());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.errorTagged(TAG, "upload image error");
                }
            }, new Action() {
                @Override
                public void run() throws Exception {

                }
            });
        } else {
            doUbt(status, rate, interval, "");
        }
    }

    /**
     * Sends the blank-screen event with the page URL, image URL, status, offline status, rate and
     * interval, then answers any JavaScript request that was waiting for this result.
     */
    private void doUbt(int status, int rate, int interval, String imageUrl) {
        BasePointUbtEvent event = new BasePointUbtEvent("hitch_offline_h5_empty_expose", "hitch");
        event.putBusinessInfo("hitch_hybrid_white_url", url);
        event.putBusinessInfo("hitch_hybrid_white_image_url", imageUrl);
        Logger.errorTagged(TAG, "imageUrl: " + imageUrl);
        event.putBusinessInfo("hitch_hybrid_wihte_status", status);
        event.putBusinessInfo("hitch_hybrid_white_offline_status", offlineStatus);
        event.putBusinessInfo("hitch_hybrid_white_rate", rate);
        event.putBusinessInfo("hitch_hybrid_white_interval", interval);
        HiUBT.getInstance().track(event);
        ubtDoneToJs();
    }

    /**
     * Runs only when jsCallNative stored a request earlier; it sends the same payload as
     * jsCallNative and clears the stored name.
     */
    private void ubtDoneToJs() {
        try {
            if (callbackName != null) {
                HyCallBack back = new HyCallBack();
                back.setCode(HybridCode.OK.getCode());
                JSONObject object = new JSONObject();
                object.put("status", status);
                object.put("URL", url);
                object.put("interval", interval);
                back.setData(JsonUtil.fromJson(object.toString(), Object.class));
                back.setMsg("");
                if (!TextUtils.isEmpty(callbackId)) {
                    back.setCallbackId(callbackId);
                    webView.loadUrl(buildCallbackScript(callbackName, JsonUtil.toJson(back)));
                }
                callbackName = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resolves a dotted function name from window and calls it with its parent object as this. For
     * a.b.cb the loop ends with o = a.b and f = a.b.cb, so the call is a.b.cb.call(a.b, payload).
     * JSONObject.quote turns the name into a JavaScript string literal.
     */
    private String buildCallbackScript(String name, String payload) {
        return "javascript:(function(){var p=" + JSONObject.quote(name) + ".split('.'),o=window,f=window;"
                + "for(var i=0;i<p.length;i++){o=f;f=f[p[i]];}"
                + "f.call(o," + payload + ");})()";
    }

}
