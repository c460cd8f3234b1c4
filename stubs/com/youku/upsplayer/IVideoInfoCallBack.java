// Stand-in for the Youku video info (UPS) SDK (not served): the answer of a video info request (null
// info when it failed; the statistics say why).
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;

public interface IVideoInfoCallBack {
    void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat stat);
}
