// Stand-in for the mPaaS dynamic release SDK (not served): the steps of a bundle request, each with
// nothing to do unless a caller overrides it.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import java.util.List;

public abstract class DynamicReleaseCallback {

    public void onPreExecute() {
    }

    public void onStart(List<String> bundleNames, List<Long> bundleSizes, long totalSize) {
    }

    public void onProgressUpdate(double progress) {
    }

    public void onFinish() {
    }

    public void onCancelled() {
    }

    public void onFailed(int errorCode, String errorMessage) {
    }

    public void onPostExecute() {
    }
}
