/*
 * Callback the host passes in through Config to open an external URL.
 */
package com.rentatix.sinan.engine;

import android.content.Context;

/**
 * 用于跳转外链的声明
 */
public interface SNLinkStarter {

    void openUrl(Context ctx, String url);
}
