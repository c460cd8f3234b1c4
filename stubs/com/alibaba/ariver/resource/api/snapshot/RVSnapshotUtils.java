// Stand-in for the Ariver page-snapshot helpers (not served): whether a URL is the app's home page,
// and saving a picture of the home page as it is left (files/mriver_snapshot/<appId>.png).
package com.alibaba.ariver.resource.api.snapshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.Render;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /**
     * Saves what the app's home page shows as a PNG; other pages, pages without a drawn render and
     * apps without an id are left alone. True when a snapshot was written.
     */
    public static boolean handleSnapshotEvent(Page page) throws IOException {
        App app = page == null ? null : page.getApp();
        Render render = page == null ? null : page.getRender();
        if (app == null || render == null || TextUtils.isEmpty(app.getAppId()) || !isHomePage(app, page.getPageURI())) {
            return false;
        }
        Activity activity = render.getActivity();
        Bitmap bitmap = render.getCapture(0);
        if (activity == null || bitmap == null) {
            return false;
        }
        File dir = new File(activity.getFilesDir(), "mriver_snapshot");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, app.getAppId() + ".png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
