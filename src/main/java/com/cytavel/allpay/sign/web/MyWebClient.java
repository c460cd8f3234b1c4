/*
 * Chrome client that shows load progress as a bar whose width follows the page's progress, passes
 * each received page title to an optional listener, and refuses geolocation prompts. The screen
 * width is read once, at construction, from the default display, and every progress event sizes
 * the bar against that width.
 */
package com.cytavel.allpay.sign.web;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.hello.pet.R;

public class MyWebClient extends WebChromeClient {
    private boolean progressEnabled = true;
    private int screenWidth;
    private View progressBar;

    private OnReceivedTitleListener titleListener;


    /**
     * progressBar must be non-null here because its context is read to get the window service,
     * even though onProgressChanged later allows null.
     */
    public MyWebClient(View progressBar) {
        this.progressBar = progressBar;
        this.screenWidth = ((WindowManager) progressBar.getContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth();
    }

    public void setTitleListener(OnReceivedTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Denies geolocation to every origin asking, without retaining the decision, before the
        // default handler runs.
        callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            if (progressEnabled) {
                FrameLayout.LayoutParams lp;
                // The first event builds bottom-anchored FrameLayout params with the height from
                // the dimension resource. Later events reuse the existing params, which must be
                // FrameLayout.LayoutParams or the cast throws ClassCastException, and change only
                // the width. For example, a screenWidth of 1080 at 40 percent gives 1080 * 40 /
                // 100 = 432 pixels; multiplying before dividing keeps integer division from
                // rounding the result to zero.
                if (progressBar.getLayoutParams() == null) {
                    int height = view.getContext().getResources().getDimensionPixelSize(R.dimen.pay_sign_web_progress_height);
                    lp = new FrameLayout.LayoutParams(screenWidth * newProgress / 100, height);
                    lp.gravity = Gravity.BOTTOM;
                } else {
                    lp = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                    lp.width = screenWidth * newProgress / 100;
                }
                progressBar.setLayoutParams(lp);
                progressBar.setVisibility(View.VISIBLE);
                // The bar is shown on every event and hidden once progress reaches 100, so it
                // disappears only when loading completes.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        super.onProgressChanged(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleListener != null) {
            titleListener.onReceivedTitle(title);
        }
    }

    public interface OnReceivedTitleListener {
        void onReceivedTitle(String title);
    }
}
