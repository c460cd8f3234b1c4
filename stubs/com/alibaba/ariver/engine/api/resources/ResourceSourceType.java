// Stand-in for the Ariver resource origin (not served): a file from the app's package, or a stand-in fetched
// from the app's fallback (online) address because the package lacked it.
package com.alibaba.ariver.engine.api.resources;

public enum ResourceSourceType {
    PACKAGE,
    FALLBACK
}
