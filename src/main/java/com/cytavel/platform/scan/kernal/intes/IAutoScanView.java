/*
 * Auto-scan screen that adds loading, retry and result-unavailable states to the base hooks.
 */
package com.cytavel.platform.scan.kernal.intes;

public interface IAutoScanView extends IScanBaseView {
    void showLoading();

    void hideLoading();

    void showRetryPrompt();

    void showResultUnavailable();

}
