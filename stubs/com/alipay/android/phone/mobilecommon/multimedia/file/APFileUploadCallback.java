// Stand-in for the mPaaS multimedia SDK (not served): upload progress callbacks.
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

public interface APFileUploadCallback {
    void onUploadStart(APMultimediaTaskModel task);

    void onUploadProgress(APMultimediaTaskModel task, int progress, long finishSize, long totalSize);

    void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp);

    void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp);
}
