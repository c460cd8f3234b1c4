/*
 * Hosts an H5 page from BifrostManager inside a layout holding a top bar, a loading progress bar
 * and a container. loadUrl opens the page asynchronously; when the delegate arrives its content
 * view is added to the container and, for a BifrostWebViewDelegate, the inner APWebView is stored
 * and a main-thread handler starts polling its progress every 100 ms. Each poll updates the bar
 * and the first usable page title, and the bar is hidden at 100. Attaching and detaching restart
 * and cancel polling, and back navigation walks web history before handing off to the callbacks.
 */
package com.cytavel.bifrost.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alipay.mobile.nebula.webview.APWebView;
import com.hello.pet.R;
import com.cytavel.bifrost.BifrostManager;
import com.cytavel.bifrost.delegate.BifrostWebViewDelegate;
import com.cytavel.bundlelibrary.business.view.TopBar;

public class BifrostWebView extends FrameLayout {

    /**
     * Message code for the progress poll; the handler reposts it to itself while loading
     * continues.
     */
    private static final int MSG_CHECK_STATE = 100;

    TopBar topBar;
    HorizontalProgressBarWithNumber pageLoadingProgress;
    FrameLayout containerView;
    /**
     * Null until openH5Async delivers a BifrostWebViewDelegate; each use below is null-checked
     * because loading is asynchronous.
     */
    APWebView webview;
    BifrostWebViewCallbacks callbacks;

    public BifrostWebView(Context context) {
        super(context);
        init(context);
    }

    public BifrostWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BifrostWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BifrostWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from every constructor after field initializers, so the handler field already exists
     * when the views are wired.
     */
    private boolean init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cytavel_bifrost_webview, this);

        topBar = findViewById(R.id.bifrost_webview_title);
        pageLoadingProgress = findViewById(R.id.progress_View);
        pageLoadingProgress.setReachColor(getResources().getColor(R.color.light_blue));
        pageLoadingProgress.setDrawText(false);
        pageLoadingProgress.setUnReachColor(Color.WHITE);
        pageLoadingProgress.setProgress(0);

        containerView = findViewById(R.id.webviewContainer);

        // Goes back in web history when possible; only when there is no history, or no web view
        // yet, are the callbacks asked to handle back.
        topBar.setOnLeftClickListener(() -> {
            if (webview != null) {
                if (webview.canGoBack()) {
                    webview.goBack();
                    return;
                }
            }

            if (callbacks != null) {
                callbacks.onBackPressed();
            }
        });

        return true;
    }

    public boolean canGoBack() {
        if (webview != null) {
            return webview.canGoBack();
        }

        return false;
    }

    public void goBack() {
        if (webview != null) {
            webview.goBack();
        }
    }

    /**
     * Does nothing, and fires no callback, when the view's context is not an Activity.
     */
    public void loadUrl(String url) {
        if (getContext() instanceof Activity) {
            Activity context = (Activity) getContext();
            BifrostManager.Companion.getInstance().openH5Async(context, url, null, null,
                    (delegate -> {
                        if (delegate instanceof BifrostWebViewDelegate) {
                            this.webview = ((BifrostWebViewDelegate) delegate).getH5Page().getWebView();
                            handler.sendEmptyMessage(MSG_CHECK_STATE);
                        }

                        // The content view is added even for other delegate types; then webview
                        // stays null, so there is no progress polling and back presses go straight
                        // to the callbacks.
                        containerView.addView(delegate.getContentView());

                        if (callbacks != null) {
                            callbacks.onInitReady(true);
                        }

                        return null;
                    }),
                    (throwable -> {
                        // On failure nothing is added to the container; the host learns of it only
                        // through onInitReady(false).
                        throwable.printStackTrace();

                        if (callbacks != null) {
                            callbacks.onInitReady(false);
                        }

                        return null;
                    }));
        }
    }

    /**
     * Bound to the main looper so the poll updates views on the UI thread. Example: progress 40
     * sets the bar to 40, tries the page title and reposts after 100 ms; progress 100 hides the
     * bar and stops reposting.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (webview == null) {
                return true;
            }

            if (msg.what == MSG_CHECK_STATE) {
                int progress = webview.getProgress();
                if (callbacks != null) {
                    callbacks.onLoadingProgress(progress);
                }

                if (progress < 100) {
                    pageLoadingProgress.setProgress(progress);
                    setTitleInner(webview.getTitle());
                    handler.sendEmptyMessageDelayed(MSG_CHECK_STATE, 100);
                } else if (progress == 100) {
                    loadFinish();
                }
            }

            return true;
        }
    });

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling after reattachment only while loading is unfinished (the bar is hidden
        // once progress reaches 100) and no poll is already queued, so two polling chains don't
        // run at once.
        if (webview != null && pageLoadingProgress.getVisibility() != GONE
                && !handler.hasMessages(MSG_CHECK_STATE)) {
            handler.sendEmptyMessage(MSG_CHECK_STATE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued poll so the handler stops touching views while the view is detached.
        handler.removeMessages(MSG_CHECK_STATE);
        super.onDetachedFromWindow();
    }

    private void loadFinish() {
        pageLoadingProgress.setVisibility(GONE);
    }

    public void onPause() {
        if (webview != null) {
            webview.onPause();
        }
    }

    public void onResume() {
        if (webview != null) {
            webview.onResume();
        }
    }

    public void setCallbacks(BifrostWebViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Holds the title currently shown; once set, polled page titles no longer replace it.
     */
    private String title;

    private void setTitleInner(String title) {
        // Skips empty titles and titles starting with "http", and applies only the first accepted
        // one, so a later page title change during loading does not overwrite it.
        if (TextUtils.isEmpty(title)) {
            return;
        } else if (title.startsWith("http")) {
            return;
        } else if (this.title == null) {
            this.title = title;
            topBar.setTitle(title);
        }
    }

    /**
     * Also sets this.title, which stops later polled titles from overriding an explicit one; empty
     * titles are ignored.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && topBar != null) {
            this.title = title;
            topBar.setTitle(title);
        }
    }

    public void showTitleBar(boolean visible) {
        if (null == topBar) return;
        topBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * onInitReady reports whether openH5Async succeeded; onLoadingProgress receives each polled
     * progress value.
     */
    public interface BifrostWebViewCallbacks {
        void onBackPressed();

        void onLoadingProgress(int progress);

        void onInitReady(boolean success);
    }
}
