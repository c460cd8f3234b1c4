// Stand-in for the Ariver tools APM task manager type (not served): records the app's CPU and memory while
// the tools run (ApmTaskManagerImpl in the tree).
package com.alibaba.ariver.tools.biz.apm.task;

public interface IApmTaskManager {
    void setup();

    void startRecord();

    void stopRecord();

    void tearDown();

    void flushToServer();

    void cleanRecords();

    void onAppResume();

    void onAppPause();
}
