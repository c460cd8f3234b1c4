/*
 * Two static helpers: a path check that rejects parent-directory segments, and a test for whether
 * the app process is in the foreground.
 */
package com.mpaas.mriver.uc.todo;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;

public class TODOUtils {

    /**
     * Null or empty counts as valid. Otherwise only "/" and paths containing "../" or "/.." are
     * rejected; for example "a/../b" fails, while "a/b" and a bare ".." pass.
     */
    public static boolean checkPathValid(String path) {
        return TextUtils.isEmpty(path) || (!TextUtils.equals(path, "/")
                && !path.contains("../") && !path.contains("/.."));
    }

    public static boolean isForeground() {
        // A null application context gives false.
        Application applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return applicationContext != null && ProcessFgBgWatcher.getInstance().isProcessForeground(applicationContext);
    }
}
