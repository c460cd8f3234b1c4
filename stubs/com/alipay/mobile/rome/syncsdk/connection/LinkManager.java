// Stand-in for the sync SDK's link manager (mPaaS sync, not served): which link the sync service
// keeps and the state it is in. The combined (MMTP) link is used while the transport's amnet switch
// is on, else the SDK's own SPDY link; the choice is made once, and again after setReInitFlag
// (a tunnel switch). On the combined link each state set is told to the sync service's link callback
// (LongLinkManager2), but for a link already connected (every packet that comes confirms it); the own
// link's tasks tell theirs.
package com.alipay.mobile.rome.syncsdk.connection;

import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

public final class LinkManager {
    private static final LinkManager IMPL = new LinkManager();

    private volatile LinkType linkType;
    private volatile LinkState linkState = LinkState.CONNECTING;

    private LinkManager() {
    }

    public static LinkManager getImpl() {
        return IMPL;
    }

    public LinkType getLinkType() {
        LinkType type = linkType;
        if (type == null) {
            synchronized (this) {
                if (linkType == null) {
                    linkType = LongLinkManager2.getInstance().isMmtpSwitchOn() ? LinkType.MMTP : LinkType.SPDY;
                }
                type = linkType;
            }
        }
        return type;
    }

    /** The link the SDK itself would keep (its own links only). */
    public LinkType getType() {
        return chooseMaintainType();
    }

    public LinkType getTypeConsiderMMTP() {
        return getLinkType();
    }

    public LinkType chooseMaintainType() {
        LinkType type = getLinkType();
        return type == LinkType.MMTP ? LinkType.SPDY : type;
    }

    /** The combined link is kept by the network SDK, not by the sync SDK's connection manager. */
    public boolean isLinkTypeMaintainInternal() {
        return getLinkType() == LinkType.MMTP;
    }

    public void setReInitFlag() {
        linkType = null;
    }

    public LinkState getLinkState() {
        return linkState;
    }

    public void setLinkState(LinkState linkState) {
        if (linkState == null) {
            return;
        }
        LinkState previous;
        synchronized (this) {
            previous = this.linkState;
            this.linkState = linkState;
        }
        if (isLinkTypeMaintainInternal() && (previous != LinkState.CONNECTED || linkState != LinkState.CONNECTED)) {
            LongLinkManager2.getInstance().onLinkState(linkState);
        }
    }
}
