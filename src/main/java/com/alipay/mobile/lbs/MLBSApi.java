/*
 * Single-constant enum holding a replaceable IMLBSApiProvider, defaulting to MLBSApiProvider;
 * api(provider) swaps it and returns the constant for chaining.
 */
package com.alipay.mobile.lbs;

import com.alipay.mobile.lbs.api.IMLBSApiProvider;
import com.alipay.mobile.lbs.iml.MLBSApiProvider;

public enum MLBSApi {API;
    private IMLBSApiProvider api = new MLBSApiProvider();

    public final MLBSApi api(IMLBSApiProvider api) {
        this.api = api;
        return this;
    }

    public final IMLBSApiProvider api() {
        return api;
    }
}
