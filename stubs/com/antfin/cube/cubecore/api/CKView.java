// Stand-in for the Cube engine SDK (not served): the view of one Cube page. This host has no Cube renderer:
// the view is an empty frame that keeps the page's URL, its instance ids and life state, and reports
// its own scrolling to the scroll listener; bridge messages get no answer from a script.
package com.antfin.cube.cubecore.api;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class CKView extends FrameLayout {

    public interface CKScrollListener {
        void onScroll(int scrollPosX, int scrollPosY, int oldScrollPosX, int oldScrollPosY);
    }

    public enum State {CREATED, RESUMED, PAUSED, DESTROYED}

    private static final AtomicInteger PAGE_IDS = new AtomicInteger();

    private final String appInstanceId;
    private final String pageInstanceId;
    private String url;
    private Bundle params;
    private boolean loaded;
    private State state;
    private CKScrollListener scrollListener;

    public CKView(Context context, String appInstanceId, int width, int height) {
        super(context);
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = appInstanceId + "_page_" + PAGE_IDS.incrementAndGet();
        if (width > 0 && height > 0) {
            setMinimumWidth(width);
            setMinimumHeight(height);
        }
    }

    public void onCreate() {
        state = State.CREATED;
    }

    public void onResume() {
        state = State.RESUMED;
    }

    public void onPause() {
        state = State.PAUSED;
    }

    public void onDestroy() {
        state = State.DESTROYED;
        scrollListener = null;
        removeAllViews();
    }

    public State getState() {
        return state;
    }

    /** Names the page to show (its manifest URL) and its params. */
    public void bind(String url, Bundle params) {
        this.url = url;
        this.params = params;
    }

    /** Loads the bound page. */
    public void load() {
        loaded = url != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getParams() {
        return params;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public int getScrollDistance() {
        return getScrollY();
    }

    public void setScrollListener(CKScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /** Hands a bridge message to the page's script; its answer, or null when none came. */
    public JSONObject callJsBridge(String action, JSONObject data) {
        return null;
    }
}
