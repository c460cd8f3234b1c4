// Stand-in for the Youku video info (UPS) SDK (not served): the transport a video info request
// runs on.
package com.youku.upsplayer.network;

import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;

public interface INetworkTask {
    GetInfoResult getData(RequestData request);
}
