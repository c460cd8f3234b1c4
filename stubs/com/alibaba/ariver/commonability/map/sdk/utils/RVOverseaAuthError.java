// Stand-in for the Ariver map error type (not served): the oversea map SDK refused its authorisation.
package com.alibaba.ariver.commonability.map.sdk.utils;

public class RVOverseaAuthError extends Error {
    public RVOverseaAuthError() {
        super("oversea map auth error");
    }
}
