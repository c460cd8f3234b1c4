// Stand-in for the xmedia resource manager (not served): effect resources (models, templates) come from
// the media cloud, and none are packaged here, so every load answers ERROR_NOT_FOUND.
package com.alipay.xmedia.resource;

public class APMEResourceManager {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_FOUND = -1;

    public interface APMEResourceLoadListener {
        void onLoaded(int id, int errorCode, String msg);
    }

    private static final APMEResourceManager INSTANCE = new APMEResourceManager();

    public static APMEResourceManager getInstance() {
        return INSTANCE;
    }

    public void loadById(int id, APMEResourceLoadListener listener) {
        if (listener != null) {
            listener.onLoaded(id, ERROR_NOT_FOUND, "resource " + id + " is not packaged");
        }
    }
}
