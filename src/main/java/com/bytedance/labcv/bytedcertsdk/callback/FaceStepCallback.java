/*
 * Receives per-step results of a face flow: finished with data, or skipped.
 */
package com.bytedance.labcv.bytedcertsdk.callback;

import com.bytedance.labcv.bytedcertsdk.b.DataProcessor;

public interface FaceStepCallback {
    void onStepFinish(int index, boolean needUpload, DataProcessor.DataInfo dataInfo);
    void onStepSkip();
}
