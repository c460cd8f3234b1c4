/*
 * Splits an Android Uri into routing parts: scheme, host, path, a module taken from the first path
 * segment, a page built from the remaining segments, and a map of query parameters. Both
 * constructors and setUri run the path pass and then the query pass, and the getters only read
 * what those passes stored. getType reads the route type from the query map each time it is
 * called, so replacing the map with setQueryMap also changes getType.
 */
package com.cytavel.component.hlrouter.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytavel.component.hlrouter.enums.RouterType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HLUriParser {

    /**
     * Query key whose value getType hands to RouterType.parse.
     */
    private static final String RENDER_TYPE = "_render";
    //scheme
    private String scheme;
    //host
    private String host;
    //path
    private String path;
    //路由类型
    private RouterType type;
    //Query集合
    private Map<String, String> queryMap = new HashMap<>();

    //module
    private String module;
    //page
    private String page;
    //h5路由
    private String h5Url;

    //Uri
    private Uri uri;

    public HLUriParser(Uri uri) {
        // A null Uri is stored as Uri.EMPTY, and both parse passes skip Uri.EMPTY.
        this.uri = uri != null ? uri : Uri.EMPTY;
        uriPathParser();
        uriQueryParser();
    }


    public HLUriParser(String url) {
        this(parseUriSafely(url));
    }

    private void clear() {
        scheme = "";
        host = "";
        path = "";
        module = "";
        page = "";
    }


    private static Uri parseUriSafely(String url) {
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    /**
     * 路径参数解析
     */
    private void uriPathParser() {
        if (!Uri.EMPTY.equals(uri)) {
            scheme = uri.getScheme();
            host = uri.getHost();
            path = uri.getPath();
            StringBuilder pageBuilder = new StringBuilder();
            module = "";
            List<String> pathSegments = this.uri.getPathSegments();
            for (int i = 0; i < pathSegments.size(); i++) {
                String segment = pathSegments.get(i);
                if (i == 0) {
                    module = segment;
                } else {
                    pageBuilder.append(segment);
                }
            }
            page = pageBuilder.toString();
        } else {
            // Resets only the path fields, so queryMap and h5Url keep what they held.
            clear();
        }
    }

    /**
     * 获取Query参数
     */
    private void uriQueryParser() {
        try {
            //路由携带参数
            if (!Uri.EMPTY.equals(uri)) {
                Set<String> queryParams = uri.getQueryParameterNames();
                for (String key : queryParams) {
                    // If a value comes back null, requireNonNull throws and the catch below
                    // empties the whole map, not just that key.
                    queryMap.put(key, Objects.requireNonNull(uri.getQueryParameter(key)));
                }
            }
        } catch (Exception e) {
            //清空queryMap
            queryMap.clear();
        }
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getHost() {
        return host;
    }

    public String getModule() {
        return module;
    }

    public String getPage() {
        // Always joins with "/", so an empty Uri yields "/" and a Uri with only a module segment
        // yields "user/".
        return module + "/" + page;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    public RouterType getType() {
        if (queryMap.containsKey(RENDER_TYPE)) {
            return RouterType.parse(queryMap.get(RENDER_TYPE));
        }
        // With no "_render" key the route is NATIVE, while a present but unrecognised value gives
        // UNKNOWN.
        return RouterType.NATIVE;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isUriEmpty() {
        return Uri.EMPTY.equals(uri);
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setQueryMap(Map<String, String> queryMap) {
        this.queryMap = queryMap;
    }

    public void setType(RouterType type) {
        this.type = type;
    }


    public void setUri(Uri uri) {
        if (uri != null && !Uri.EMPTY.equals(uri)) {
            this.uri = uri;
            // Clearing first stops keys of the previous Uri from surviving, since the query pass
            // only adds entries.
            queryMap.clear();
            uriPathParser();
            uriQueryParser();
        } else {
            Log.e("HLUriParser", "setUri不应该传入空值");
        }
    }
}
