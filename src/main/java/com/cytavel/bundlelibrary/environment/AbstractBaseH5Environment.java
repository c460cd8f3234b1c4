/*
 * Derives H5 page URLs from the inherited environment tag. refresh picks an environment path
 * segment for the tag and builds a host from the API base URL, then stores the base, index,
 * article and activity URLs that the getters return. Every URL field is set only inside refresh,
 * so the getters return null until it has run. The article and activity URLs ignore the tag and
 * are built from DefaultH5Config's fixed base.
 */
package com.cytavel.bundlelibrary.environment;

import android.text.TextUtils;

import com.cytavel.android.component.envrionment.h5.AbstractH5Environment;

public abstract class AbstractBaseH5Environment extends AbstractH5Environment {
    private String articleUrl;
    private String baseUrl;
    private String indexUrl;
    private String activityUrl;

    public AbstractBaseH5Environment(String modulePackageName, String tag) {
        super(modulePackageName, tag);
    }

    private void initArticleUrl() {
        articleUrl = DefaultH5Config.H5_BASE_URL;
        if (!TextUtils.isEmpty(DefaultH5Config.LATEST)) {
            articleUrl = articleUrl + DefaultH5Config.LATEST;
        }
        articleUrl += "/article.html?";
    }

    private void initActivityUrl() {
        activityUrl = DefaultH5Config.H5_BASE_URL;
        if (!TextUtils.isEmpty(DefaultH5Config.LATEST)) {
            activityUrl = activityUrl + DefaultH5Config.LATEST;
        }
        activityUrl += DefaultH5Config.ACTIVITY_PATH + ".html#/activity/common?";
    }

    @Override
    public String getApiUrl(String action) {
        return getIndexUrl() + action;
    }

    @Override
    public String getAuthBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getTcpBaseUrl() {
        return articleUrl;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public String buildActivityUrl(String path) {
        return activityUrl + path;
    }

    @Override
    public void save() {
        // do nothing
    }

    @Override
    public void refresh() {
        String apiUrl = getApiBaseUrl();
        // Falls back to the fixed H5 base when the inherited API base URL is unset or empty.
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = DefaultH5Config.H5_BASE_URL;
        }

        String envPath = "";
        // Switching on a null tag throws NullPointerException. Unknown tags leave envPath empty,
        // and so does pro, because PRO_SUFFIX is empty.
        switch (tag) {
            case DefaultH5Config.DEV:
            case "devTest":
                envPath = DefaultH5Config.DEV;
                break;
            case DefaultH5Config.VUAT:
                envPath = DefaultH5Config.VUAT;
                break;
            case DefaultH5Config.UAT:
                envPath = DefaultH5Config.UAT;
                break;
            case DefaultH5Config.PRE:
                envPath = DefaultH5Config.PRE;
                break;
            case DefaultH5Config.FAT:
                envPath = DefaultH5Config.FAT;
                break;
            case "pro":
                envPath = DefaultH5Config.PRO_SUFFIX;
                break;
            default:
                break;
        }
        String host = apiUrl;
        if (!TextUtils.isEmpty(envPath)) {
            host = apiUrl + envPath + "/";
        }

        if (!TextUtils.isEmpty(DefaultH5Config.LATEST)) {
            host += DefaultH5Config.LATEST;
        }

        baseUrl = host + "/";
        indexUrl = host + "/index.html#/";
        initArticleUrl();
        initActivityUrl();
    }
}
