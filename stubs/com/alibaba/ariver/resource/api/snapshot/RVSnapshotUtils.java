// Stand-in for the Ariver page-snapshot helpers (not served): whether a URL is the app's home page.
package com.alibaba.ariver.resource.api.snapshot;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;

public class RVSnapshotUtils {
    /** The home page is the first page of app.json; a URL names it by its path or its '#' fragment. */
    public static boolean isHomePage(App app, String url) {
        AppConfigModel config = app == null ? null : app.getData(AppConfigModel.class);
        if (config == null || config.getPages() == null || config.getPages().isEmpty() || TextUtils.isEmpty(url)) {
            return false;
        }
        String home = config.getPages().get(0);
        Uri uri = Uri.parse(url);
        String fragment = uri.getFragment();
        String page = !TextUtils.isEmpty(fragment) ? fragment : uri.getPath();
        if (page == null) {
            return false;
        }
        if (page.startsWith("/")) {
            page = page.substring(1);
        }
        int query = page.indexOf('?');
        if (query >= 0) {
            page = page.substring(0, query);
        }
        return page.equals(home);
    }
}
