// Stand-in for the Ariver map SDK exception listener (not served): hears the map data downloader's errors.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface RVExceptionLogger {
    void onDownloaderException(int errorCode, int expiredHours);
}
