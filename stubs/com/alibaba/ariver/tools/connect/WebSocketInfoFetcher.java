// Stand-in for the Ariver tools socket info fetcher type (not served): finds the IDE socket of a start.
package com.alibaba.ariver.tools.connect;

public interface WebSocketInfoFetcher {
    WebSocketInfo fetchWebSocketInfo();
}
