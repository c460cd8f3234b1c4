/*
 * Builds the H5 page URLs for one environment tag. refresh() derives a base URL, an index URL, an
 * article URL and an activity URL and caches them in fields, which the getters and
 * buildActivityUrl() then only read. The base and index URLs start from the subclass's
 * getApiBaseUrl(), then add a tag-dependent path segment and the version segment. The article and
 * activity URLs are always built from the fixed default H5 base plus the version. refresh() must
 * run before any getter, or they return null or text prefixed with null.
 */
package com.cytavel.gateway.basic.environment;

import android.text.TextUtils;

import com.cytavel.android.component.envrionment.h5.AbstractH5Environment;

public abstract class AbstractBaseH5Environment extends AbstractH5Environment {

    private String baseUrl;
    private String indexBaseUrl;
    private String articleUrl;
    private String activityBaseUrl;

    public AbstractBaseH5Environment(String modulePackageName, String tag) {
        super(modulePackageName, tag);
    }


    @Override
    public abstract String getApiBaseUrl();


    @Override
    public String getApiUrl(String url) {
        return getIndexBaseUrl() + url;
    }

    @Override
    public String getAuthBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getTcpBaseUrl() {
        return articleUrl;
    }

    public String getIndexBaseUrl() {
        return indexBaseUrl;
    }

    public String buildActivityUrl(String arg) {
        return activityBaseUrl + arg;
    }

    @Override
    public void save() {

    }

    @Override
    public void refresh() {
        String oldApiUrl = getApiBaseUrl();
        // An empty or null API base falls back to the built-in default H5 base.
        if (TextUtils.isEmpty(oldApiUrl)) {
            oldApiUrl = DefaultH5Config.DEFAULT_H5_BASE_URL;
        }
        String newApiUrl = oldApiUrl;
        String suffix;
        // dev and devTest share the dev segment, and any unknown tag falls to production, whose
        // segment is empty so nothing is appended.
        switch (tag) {
            case DefaultH5Config.DEV_ENV:
            case "devTest":
                suffix = DefaultH5Config.DEV_ENV;
                break;
            case DefaultH5Config.FAT_ENV:
            case DefaultH5Config.UAT_ENV:
            case DefaultH5Config.PRE_ENV:
                suffix = tag;
                break;
            case DefaultH5Config.VUAT_ENV:
                suffix = "vuat";
                break;
            case "pro":
            default:
                suffix = DefaultH5Config.PRO_ENV;
        }
        if (!TextUtils.isEmpty(suffix)) {
            newApiUrl += suffix;
            newApiUrl += "/";
        }
        String semVer = DefaultH5Config.LATEST_VERSION;
        if (!TextUtils.isEmpty(semVer)) {
            newApiUrl += semVer;
        }
        // Example: base "<b>" and tag uat give "<b>uat/latest", so baseUrl is "<b>uat/latest/" and
        // indexBaseUrl is "<b>uat/latest/index.html#/"; for pro the segment is skipped, giving
        // "<b>latest/".
        baseUrl = newApiUrl + "/";
        indexBaseUrl = newApiUrl + "/index.html#/";
        initArticleUrl();
        initActivityUrl();
    }

    private void initArticleUrl() {
        String semVer = DefaultH5Config.LATEST_VERSION;
        String articleBaseUrl;
        if (!TextUtils.isEmpty(semVer)) {
            articleBaseUrl = DefaultH5Config.DEFAULT_H5_BASE_URL + semVer;
        } else {
            articleBaseUrl = DefaultH5Config.DEFAULT_H5_BASE_URL;
        }
        articleUrl = articleBaseUrl + "/article.html?";
    }

    private void initActivityUrl() {
        String semVer = DefaultH5Config.LATEST_VERSION;
        String activityBaseUrl;
        if (!TextUtils.isEmpty(semVer)) {
            activityBaseUrl = DefaultH5Config.DEFAULT_H5_BASE_URL + semVer;
        } else {
            activityBaseUrl = DefaultH5Config.DEFAULT_H5_BASE_URL;
        }
        // Yields "<default base>latest/activity/common.html#/activity/common?", ready for
        // buildActivityUrl() to append query text.
        this.activityBaseUrl = activityBaseUrl + DefaultH5Config.COMMON_ACTIVITY_PATH + ".html#/activity/common?";
    }
}
