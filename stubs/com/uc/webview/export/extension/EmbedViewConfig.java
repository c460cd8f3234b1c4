// Stand-in for the UC embed view description (outside code, not served): what the core tells of an
// <embed> element of the page: its id, type, size, attributes and whether it is on the current page.
package com.uc.webview.export.extension;

import java.util.Map;

public class EmbedViewConfig {
    public int mEmbedViewID;
    public String mType;
    public int mWidth;
    public int mHeight;
    public Map<String, String> mObjectParam;
    public boolean mIsCurrentPage;

    @Override
    public String toString() {
        return "EmbedViewConfig{id=" + mEmbedViewID + ", type=" + mType + ", " + mWidth + "x" + mHeight
                + ", params=" + mObjectParam + ", currentPage=" + mIsCurrentPage + "}";
    }
}
