// Stand-in for the Youku player SDK (not served): a play request and its video info answer.
package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;

public interface OnPlayRequestEvent {
    void onNewRequest(PlayVideoInfo videoInfo);

    void onGetVideoInfoSuccess(SdkVideoInfo videoInfo);

    void onGetVideoInfoFailed(VideoRequestError error);
}
