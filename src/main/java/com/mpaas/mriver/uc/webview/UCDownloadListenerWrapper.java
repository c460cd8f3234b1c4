/*
 * Adapts the UC web view download callback to an APDownloadListener, passing every onDownloadStart
 * argument through unchanged. When the wrapper was built with a null listener, the event is
 * dropped without error.
 */
package com.mpaas.mriver.uc.webview;

import com.mpaas.mriver.nebula.api.webview.APDownloadListener;
import com.uc.webview.export.DownloadListener;

class UCDownloadListenerWrapper implements DownloadListener {

    UCDownloadListenerWrapper(APDownloadListener listener){
        mListener = listener;
    }

    private APDownloadListener mListener;

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (mListener != null) {
            mListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
