// Stand-in for the Youku player SDK (not served): makes the address (or inline playlist) the player
// opens for a video info.
package com.youku.playerservice;

import com.youku.playerservice.data.SdkVideoInfo;

public interface IDataSourceProcessor {
    String getUrl(SdkVideoInfo videoInfo);
}
