/*
 * Base request model that adds an OS marker field, defaulting to "Android", to the pay API
 * requests that extend it.
 */
package com.cytavel.allpay.base.model.api;

import com.cytavel.networking.http.core.BaseApiModel;

public class BasePayApiModel extends BaseApiModel {
    private String currentSdkOS = "Android";

    public String getCurrentSdkOS() {
        return this.currentSdkOS;
    }

    public void setCurrentSdkOS(String str) {
        this.currentSdkOS = str;
    }
}
