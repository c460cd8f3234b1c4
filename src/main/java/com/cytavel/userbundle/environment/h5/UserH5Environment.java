/*
 * Builds this bundle's H5 environment on the ebike H5 base URL and maps the environment tag to a
 * path segment used for versioned article pages.
 */
package com.cytavel.userbundle.environment.h5;

import com.cytavel.bundlelibrary.environment.AbstractBaseH5Environment;

public class UserH5Environment extends AbstractBaseH5Environment {

    public UserH5Environment(String tag) {
        super("com.cytavel.userbundle", tag);
    }

    @Override
    protected String getApiBaseUrl() {
        return UserH5Config.ebikeH5BaseUrl;
    }


    /**
     * Maps the tag to a path segment. "dev" and "devTest" both give "dev", while "pro" and any
     * unknown tag give "", which buildVersionedPageUrl treats as having no segment.
     */
    public String initArticleUrl() {
        String url = "";
        switch (tag) {
            case "pro":
                url = "";
                break;
            case "dev":
                url = "dev";
                break;
            case "devTest":
                url = "dev";
                break;
            case "fat":
                url = "fat";
                break;
            case "uat":
                url = "uat";
                break;
            case "vuat":
                url = "vuat";
                break;
            default:
                break;
        }
        return url;
    }
}
