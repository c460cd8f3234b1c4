package com.cytavel.bundlelibrary.util;

import android.content.Context;

/**
 * Short forms for opening a page in the app's web container; each hands the URL (and title) to
 * WebStarter, which ignores an empty URL and adds NEW_TASK for a context that is not an Activity.
 */
public class WebUtils {

    public static void openWebPage(Context context, String url) {
        WebStarter.with(context).setUrl(url).start();
    }

    public static void openUrl(Context context, String url) {
        openWebPage(context, url);
    }

    public static void openH5Page(Context context, String url) {
        openWebPage(context, url);
    }

    public static void openWebView(Context context, String url) {
        openWebPage(context, url);
    }

    public static void openWithTitle(Context context, String title, String url) {
        WebStarter.with(context).setTitle(title).setUrl(url).start();
    }
}
