// Stand-in for the Ariver map SDK wrapper type IMapsInitializer (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

public interface IMapsInitializer<T> extends IMapSDKNode<T> {
    void disableCachedMapDataUpdate(boolean disable);
    String getVersion();
    void initialize(Context context);
    void loadWorldGridMap(boolean load);
    void loadWorldVectorMap(boolean load);
    void setDownloadCoordinateConvertLibrary(boolean download);
    void setExceptionLogger(IExceptionLogger logger);

    interface IExceptionLogger {
        void onException(Throwable throwable);
        void onDownloaderException(int errorCode, int expiredHours);
    }
}
