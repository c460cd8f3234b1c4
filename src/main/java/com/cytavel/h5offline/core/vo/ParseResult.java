/*
 * Carries the result of parsing a URL: the Uri, the page URL and the offline package it maps to,
 * if any. EMPTY is one shared instance with all three fields null, so hasPkg is false on it.
 */
package com.cytavel.h5offline.core.vo;

import android.net.Uri;

/**
 * url解析后的数据对象
 */
public class ParseResult{
    public static final ParseResult EMPTY = new ParseResult();
    private Uri uri;
    private String pageUrl;
    private OfflinePkg pkg;

    private ParseResult() {
    }

    public ParseResult(Uri uri, String pageUrl, OfflinePkg pkg) {
        this.uri = uri;
        this.pageUrl = pageUrl;
        this.pkg = pkg;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public OfflinePkg getPkg() {
        return pkg;
    }

    public boolean hasPkg(){
        return pkg !=null;
    }
}
