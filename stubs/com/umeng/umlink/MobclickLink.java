// Stand-in for Umeng U-Link deferred deep links (com.umeng.umlink.MobclickLink). A link that opened
// the app is parsed here into its path and query; install attribution needs the U-Link server,
// which is absent, so asking for install parameters reports an error.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public final class MobclickLink {

    private MobclickLink() {
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (listener == null) {
            return;
        }
        if (uri == null || uri.toString().isEmpty()) {
            listener.onError("empty link");
            return;
        }
        HashMap<String, String> query = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                query.put(name, uri.getQueryParameter(name));
            }
        }
        String path = uri.getPath();
        listener.onLink(path == null ? "" : path, query);
    }

    public static void getInstallParams(Context context, UMLinkListener listener) {
        if (listener != null) {
            listener.onError("install params unavailable: no U-Link service");
        }
    }
}
