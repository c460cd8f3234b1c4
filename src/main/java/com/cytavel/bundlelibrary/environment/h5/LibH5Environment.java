/*
 * Deprecated singleton that builds H5 page URLs from an environment name. setEnvironment stores
 * the name and calls refresh, which rebuilds the base and index URLs under the fixed H5 base,
 * along with the article and activity URLs. The build methods append a caller's path to these
 * stored strings. Until setEnvironment runs the URLs are null, and refresh needs a non-null
 * environment because switching on a null String throws NullPointerException.
 */
package com.cytavel.bundlelibrary.environment.h5;

import android.text.TextUtils;

import com.cytavel.android.component.envrionment.IEnvironment;

@Deprecated
public class LibH5Environment implements IEnvironment {
    private final static String TAG = "LibH5Environment";
    private String environment;

    private String baseUrl;
    private String indexUrl;
    private String articleUrl;
    private String activityUrl;

    private static LibH5Environment instance;

    private LibH5Environment() {

    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LibH5Environment getInstance() {
        if (instance == null) {
            instance = new LibH5Environment();
        }
        return instance;
    }

    private String getIndexUrl() {
        return indexUrl;
    }

    private String getActivityUrl() {
        return activityUrl;
    }

    private void initArticleUrl() {
        articleUrl = LibH5Config.H5_BASE_URL;
        if (!TextUtils.isEmpty(LibH5Config.LATEST)) {
            articleUrl = articleUrl + LibH5Config.LATEST;
        }
        articleUrl += "/article.html?";
    }

    private void initActivityUrl() {
        activityUrl = LibH5Config.H5_BASE_URL;
        if (!TextUtils.isEmpty(LibH5Config.LATEST)) {
            activityUrl = activityUrl + LibH5Config.LATEST;
        }
        activityUrl += LibH5Config.ACTIVITY_PATH + ".html#/activity/common?";
    }


    public void setEnvironment(String environment) {
        this.environment = environment;
        refresh();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String buildIndexUrl(String action) {
        return getIndexUrl() + action;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String buildActivityUrl(String path) {
        return getActivityUrl() + path;
    }

    public String buildBaseUrl(String path) {
        return getBaseUrl() + path;
    }

    public String buildArticleUrl(String path) {
        return getArticleUrl() + path;
    }

    @Override
    public void save() {
        // do nothing
    }

    @Override
    public void refresh() {
        String apiUrl = "";
        // pre and unknown names leave apiUrl empty, as does pro, whose suffix is empty.
        switch (environment) {
            case LibH5Config.DEV:
            case "devTest":
                apiUrl = LibH5Config.DEV;
                break;
            case LibH5Config.VUAT:
                apiUrl = LibH5Config.VUAT;
                break;
            case LibH5Config.UAT:
                apiUrl = LibH5Config.UAT;
                break;
            case LibH5Config.FAT:
                apiUrl = LibH5Config.FAT;
                break;
            case "pro":
                apiUrl = LibH5Config.PRO_SUFFIX;
                break;
            default:
                break;
        }
        String host = LibH5Config.H5_BASE_URL;
        if (!TextUtils.isEmpty(apiUrl)) {
            host = LibH5Config.H5_BASE_URL +
                    apiUrl + "/";
        }

        if (!TextUtils.isEmpty(LibH5Config.LATEST)) {
            host += LibH5Config.LATEST;
        }

        baseUrl = host + "/";
        indexUrl = host + "/index.html#/";
        // The article and activity URLs do not depend on the environment name and come out the
        // same for every name.
        initArticleUrl();
        initActivityUrl();
    }
}
