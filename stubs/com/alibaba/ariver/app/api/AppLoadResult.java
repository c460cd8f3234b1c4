// Stand-in for the Ariver app loader's result (not served): what loading an app worked out (its type).
package com.alibaba.ariver.app.api;

public class AppLoadResult {
    public String appType;
}
