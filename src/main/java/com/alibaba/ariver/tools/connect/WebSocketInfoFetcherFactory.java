// The Ariver tools socket info fetcher factory (missing; written from its caller): the online start's link
// group names the IDE socket.
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;

public final class WebSocketInfoFetcherFactory {
    private WebSocketInfoFetcherFactory() {
    }

    public static WebSocketInfoFetcher create(Bundle startParams) {
        return new LinkGroupInfoFetcher(startParams);
    }
}
