package com.cytavel.bundlelibrary.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cytavel.bundlelibrary.phWeb.PhWebStarter;

/**
 * Fluent builder that opens a URL in the app's web container (WebActivity): set the URL and page
 * options, then start() or buildIntent(). A URL that is not http(s) is handed to the app's own
 * deep-link activities as a VIEW intent; one that none of them takes (the app's own links, such as
 * petapp://app.example/...) goes to the mini-program container and the router, as PhWebStarter
 * hands it on.
 */
public class WebStarter {

    private static final String TAG = "WebStarter";
    /** The container; named by class name because the web package is built on top of this one. */
    private static final String WEB_ACTIVITY = "com.cytavel.bundlelibrary.web.WebActivity";

    /** Page with a title bar (WebFragment.STYLE_WEB_DEFAULT). */
    public static final int MODE_DEFAULT = 0;
    /** A plain web page opened from a bridge call: the default page style. */
    public static final int TYPE_OPEN_URL = MODE_DEFAULT;
    /** Page whose URL is handed to the account service's own opener (WebFragment.STYLE_FZ_OPEN_URL). */
    public static final int STYLE_FZ_OPEN_URL = 4;

    /**
     * Hybrid behaviour object for the next page; WebFragment takes it when the page's extras say
     * "hybridBehavior" and clears it.
     */
    public static Object hybridBehavior;

    private final Context context;
    private String url;
    private String title;
    private String channel;
    private int style = MODE_DEFAULT;
    private boolean showTitle = true;
    private Integer statusBarColor;
    private boolean statusBarDarkFont;
    private boolean withHybridBehavior;
    private Object pendingHybridBehavior;
    private int flags;
    private int requestCode = -1;

    private WebStarter(Context context) {
        this.context = context;
    }

    public static WebStarter with(Context context) {
        return new WebStarter(context);
    }

    public static WebStarter from(Context context) {
        return new WebStarter(context);
    }

    public static WebStarter create(Context context) {
        return new WebStarter(context);
    }

    public WebStarter setUrl(String url) {
        this.url = url == null ? null : url.trim();
        return this;
    }

    public WebStarter url(String url) {
        return setUrl(url);
    }

    public WebStarter setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Where the page was opened from; passed to the page as its share channel. */
    public WebStarter setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public WebStarter source(String source) {
        return setChannel(source);
    }

    /** Page style, one of the WebFragment styles (MODE_DEFAULT, STYLE_FZ_OPEN_URL, ...). */
    public WebStarter setType(int type) {
        this.style = type;
        return this;
    }

    public WebStarter setMode(int mode) {
        return setType(mode);
    }

    /** Whether the page shows its title bar. */
    public WebStarter setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /** Status bar colour resource and whether its text is dark. */
    public WebStarter setTitleStyle(int statusBarColor, boolean statusBarDarkFont) {
        this.statusBarColor = statusBarColor;
        this.statusBarDarkFont = statusBarDarkFont;
        return this;
    }

    public WebStarter setHybridBehavior(Object behavior) {
        this.pendingHybridBehavior = behavior;
        this.withHybridBehavior = behavior != null;
        return this;
    }

    public WebStarter addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public WebStarter setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** A request code of 0 or more starts the page for a result when the context is an Activity. */
    public WebStarter setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Intent buildIntent() {
        Intent intent = new Intent();
        if (isWebUrl(url) || TextUtils.isEmpty(url)) {
            intent.setClassName(context, WEB_ACTIVITY);
            intent.putExtras(buildExtras());
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage(context.getPackageName());
        }
        int intentFlags = flags;
        if (!(context instanceof Activity)) {
            intentFlags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        if (intentFlags != 0) {
            intent.setFlags(intentFlags);
        }
        return intent;
    }

    public Intent build() {
        return buildIntent();
    }

    /** Opens the page; nothing happens for an empty URL or a context-less starter. */
    public void start() {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = buildIntent();
        if (!isWebUrl(url) && intent.resolveActivity(context.getPackageManager()) == null) {
            PhWebStarter starter = PhWebStarter.create(context, url);
            if (!(context instanceof Activity)) {
                starter.setNewTaskFlags();
            }
            starter.start();
            return;
        }
        if (withHybridBehavior) {
            hybridBehavior = pendingHybridBehavior;
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no page for " + url, e);
        }
    }

    private Bundle buildExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("style", style);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        if (!TextUtils.isEmpty(channel)) {
            bundle.putString("channel", channel);
        }
        bundle.putBoolean("showTopbar", showTitle);
        if (statusBarColor != null && statusBarColor != 0) {
            bundle.putInt("statusBarColor", statusBarColor);
            bundle.putBoolean("statusBarDarkFont", statusBarDarkFont);
        }
        bundle.putBoolean("hybridBehavior", withHybridBehavior);
        return bundle;
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
    }
}
