/*
 * Callbacks for trim start, a finished trim with its new file path, cancellation and failure.
 */
package com.pet.circle.main.utils.interfaces;

public interface VideoTrimListener {

    void onStartTrim();

    /**
     * 视频裁剪完成
     * @param uri 新的视频文件
     */
    void onFinishTrim(String uri);
    void onCancel();

    void onFailed();
}
