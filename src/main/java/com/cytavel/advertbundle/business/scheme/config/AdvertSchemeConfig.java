/*
 * Holds the path that AdvertSchemeActivity compares with equals to open the message list.
 */
package com.cytavel.advertbundle.business.scheme.config;

import com.cytavel.bundlelibrary.scheme.SchemeConfig;

public class AdvertSchemeConfig extends SchemeConfig {
    /**
     * 活动中心
     */
    public static final String ACTIVITY_CENTER_PATH = "/activity_center";
}
