// Stand-in for the mPaaS web history entry type (not served).
package com.mpaas.mriver.nebula.api.webview;

import android.graphics.Bitmap;

public interface APWebHistoryItem {
    String getUrl();
    String getOriginalUrl();
    String getTitle();
    Bitmap getFavicon();
}
