// Stand-in for the Ariver render load request (not served).
package com.alibaba.ariver.engine.api.bridge.model;

public class LoadParams {
    public String url;
    public boolean forceLoad;
    public boolean isFirstLoad;
}
