/*
 * Builds the WebSocket address for a developer mock-tool link group taken from the launch
 * arguments, choosing a secure online endpoint or a plain stable endpoint by the useOnlineServer
 * flag.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public final class LinkGroupInfoFetcher implements WebSocketInfoFetcher{
    private String linkGroup;
    private boolean useOnlineServer;

    public LinkGroupInfoFetcher(Bundle arguments) {
        this.linkGroup = BundleUtils.getString(arguments, "RVTools_linkGroup");
        // An absent flag defaults to true, so the online wss endpoint is used unless the arguments
        // say otherwise.
        this.useOnlineServer = BundleUtils.getBoolean(arguments, "useOnlineServer", true);
    }

    @Override
    public WebSocketInfo fetchWebSocketInfo() {
        // With no link group there is nothing to address, so an info object with an empty URL is
        // returned instead of null.
        if (TextUtils.isEmpty(this.linkGroup)) {
            RVLogger.e("RVTools_IDEWebSocketInfoFetcher", "empty link group");
            return new WebSocketInfo("");
        }
        String webSocketURL = buildSocketUrl();
        return new WebSocketInfo(webSocketURL);
    }

    private String buildSocketUrl(){
        // Fills the three placeholders in turn; the link group fills both the path segment and
        // roleId, e.g. group abc gives .../group/connect/abc?...&roleId=abc.
        return "${SCHEME}://${HOST}/group/connect/${LINK_GROUP}?scene=devMockTool&roleType=TINYAPP&roleId=${LINK_GROUP}"
            .replaceAll("\\$\\{SCHEME\\}", this.useOnlineServer ? "wss" : "ws")
            .replaceAll("\\$\\{HOST\\}", this.useOnlineServer ? "channel.online.example" : "channel.stable.example")
            .replaceAll("\\$\\{LINK_GROUP\\}", this.linkGroup);
    }
}
