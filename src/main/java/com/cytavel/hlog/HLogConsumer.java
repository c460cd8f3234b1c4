/*
 * Callback that receives the bundles gathered by a retrieval call.
 */
package com.cytavel.hlog;

import java.util.List;

public interface HLogConsumer {
    void onLogsRetrieved(List<HLogBundle> logs);
}
