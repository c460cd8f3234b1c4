/*
 * Describes a general H5 environment under the fixed key com.cytavel.userform for the given tag.
 * Its base URL is always the ebikeH5Url constant, and initArticleUrl turns the tag into a short
 * environment prefix.
 */
package com.cytavel.gateway.enviroment.h5;

import com.cytavel.gateway.basic.environment.AbstractBaseH5Environment;

/**
 * H5 环境
 */
public class H5Environment extends AbstractBaseH5Environment {

    public H5Environment(String tag) {
        super("com.cytavel.userform", tag);
    }


    @Override
    public String getApiBaseUrl() {
        return H5Config.ebikeH5Url;
    }

    // 当前环境对应的 H5 环境前缀，线上为空
    public String initArticleUrl(){
        // Starts as vuat so the vuat case can just break; for example devTest becomes dev, while
        // pro or any unknown tag falls to default and gets the empty string.
        String envKey = "vuat";
        // tag is the field set by the base constructor; switching on a null String throws
        // NullPointerException.
        switch (tag) {

            case "dev":
            case "devTest":
                envKey = "dev";
                break;
            case "fat":
                envKey = "fat";
                break;
            case "vuat":
                break;
            case "pre":
                envKey = "pre";
                break;
            case "uat":
                envKey = "uat";
                break;
            case "pro":
            default:
                envKey = "";
                break;
        }

        return envKey;
    }

}
