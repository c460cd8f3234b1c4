/*
 * Builds the two halves of a tiny-page dump: a JSON list of on-screen nodes and a JPEG screenshot.
 * dumpInfo parses the nodes the page sent and shifts them down by the page top. It then puts the
 * title bar's leaf views in front of them and the tab bar's leaf views after them. Both bars are
 * flattened by dumpDFS, which tags each node with a flag attribute naming its source.
 * dumpScreenshotBytes renders the activity's content view through its drawing cache.
 */
package com.alibaba.ariver.tracedebug.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DumpUtil {

    /**
     * The tab bar is found by searching the whole window tree for "RVTabbarLayout". The app
     * context must hold an Activity, because the cast here is unchecked.
     */
    public static void appendTabBarView(App app, List<JSONObject> nodes) {
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            View decorView = ((Activity)appContext.getContext()).getWindow().getDecorView();
            View tabBarView = DumpUtil.findTabBar(decorView.getRootView(), "RVTabbarLayout");
            if (tabBarView != null) {
                dumpDFS(tabBarView, nodes, "isTabBar");
            }
        }
    }

    public static void appendTitleBarView(Page page, List<JSONObject> nodes) {
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            TitleBar titleBar = pageContext.getTitleBar();
            if (titleBar != null) {
                View titleContent = titleBar.getContent();
                dumpDFS(titleContent, nodes, "isTitleBar");
            }
        }
    }

    /**
     * Only leaf views become nodes; view groups are walked but never added. Views with zero width
     * or height are skipped. Coordinates are window-relative: a 100x40 view at (10,200) gives left
     * 10, top 200, right 110, bottom 240.
     */
    public static void dumpDFS(View root, List<JSONObject> nodes, String nodeType) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)root).getChildCount(); i++) {
                dumpDFS(((ViewGroup)root).getChildAt(i), nodes, nodeType);
            }
        } else {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                return;
            }
            JSONObject node = new JSONObject();
            JSONObject attrs = new JSONObject();
            attrs.put(nodeType, true);
            node.put("attrs", attrs);
            // Non-text views get an empty text, while "desc" is written only when a content
            // description exists.
            node.put("text", root instanceof TextView ? ((TextView)root).getText().toString() : "");
            CharSequence desc = root.getContentDescription();
            if (desc != null) {
                node.put("desc", desc.toString());
            }
            int[] location = new int[2];
            root.getLocationInWindow(location);
            JSONObject rect = new JSONObject();
            rect.put("left", location[0]);
            rect.put("top", location[1]);
            rect.put("right", location[0] + root.getWidth());
            rect.put("bottom", location[1] + root.getHeight());
            node.put("rect", rect);
            nodes.add(node);
        }
    }

    /**
     * Each element of content must be an object with a "rect" object. With pageTop 150, a rect
     * with top 20 and bottom 60 becomes 170 and 210.
     */
    public static JSONArray dumpInfo(App app, Page page, String content, int pageTop) {
        JSONArray nodes = JSONArray.parseArray(content);
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject rect = nodes.getJSONObject(i).getJSONObject("rect");
            rect.put("top", rect.getIntValue("top") + pageTop);
            rect.put("bottom", rect.getIntValue("bottom") + pageTop);
        }


        // add titleBar node
        List<JSONObject> tmpList = new ArrayList<>();
        // The title bar nodes already carry window coordinates from getLocationInWindow. They are
        // added after the shift, so pageTop is not applied to them.
        DumpUtil.appendTitleBarView(page, tmpList);
        // Inserting at index 0 puts the title bar nodes first; the tab bar nodes below are
        // appended last.
        nodes.addAll(0, tmpList);

        //  add tabBar node
        tmpList = new ArrayList<>();
        DumpUtil.appendTabBarView(app, tmpList);
        nodes.addAll(tmpList);
        return nodes;
    }


    /**
     * Returns null when there is no app context, the context is not an Activity, or the drawing
     * cache is unavailable.
     */
    public static byte[] dumpScreenshotBytes(App app) {
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            Context context = appContext.getContext();
            if (context instanceof Activity) {
                View decorView = ((Activity)context).getWindow().getDecorView();
                View contentView = decorView.getRootView().findViewById(android.R.id.content);
                Bitmap bitmap = null;
                try {
                    // The cached bitmap is copied before the finally block disables the cache. The
                    // copy keeps the pixels valid after the cache is released.
                    contentView.setDrawingCacheEnabled(true);
                    Bitmap cacheBitmap = contentView.getDrawingCache();
                    if (cacheBitmap != null) {
                        bitmap = Bitmap.createBitmap(cacheBitmap);
                    }
                } finally {
                    contentView.setDrawingCacheEnabled(false);
                }
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG at quality 70 keeps the payload smaller than a lossless encoding would.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    return byteArrayOutputStream.toByteArray();
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first match. A view matches if its class simple name
     * equals key or its toString contains key, and the view itself is checked before its children.
     */
    public static View findTabBar(View view, String key) {
        if (view.getClass().getSimpleName().equals(key)) {
            return view;
        }

        if (view.toString().contains(key)) {
            return view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View childView = findTabBar(group.getChildAt(i), key);
                if (childView != null) {
                    return childView;
                }
            }
        }

        return null;
    }


}
