/*
 * Hooks for observing HTTP calls, where the wider overloads forward to narrower ones that do
 * nothing by default, so a subclass overrides whichever detail level it needs.
 */
package com.cytavel.networking.http.core;

import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpCallListener {
    public void onResponse(Response response, String domainName,String clientIp, String appVersion, String url, long cost){
        // domainName is dropped when forwarding.
        onResponse(response, clientIp, appVersion, url, cost);
    }
    public void onException(Request request, Response response, String appVersion, String url,long cost, Throwable exception){
        // request, response and appVersion are dropped; only url, cost and the exception reach the
        // narrow hook.
        onException(url, cost, exception);
    }

    public void onResponse(Response response, String clientIp, String appVersion, String url, long cost){}
    public void onException( String url,long cost, Throwable exception){}
}
