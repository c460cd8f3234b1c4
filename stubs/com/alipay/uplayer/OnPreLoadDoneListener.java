// Stand-in for the player SDK (not served): told how a net-cache preload of a url ended.
package com.alipay.uplayer;

public interface OnPreLoadDoneListener {

    void onPreloadSuccess(String url);

    void onPreloadFail(String url);
}
