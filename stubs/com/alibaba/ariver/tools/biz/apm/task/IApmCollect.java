// Stand-in for the Ariver tools APM collector type (not served): takes one sample of the app's process.
package com.alibaba.ariver.tools.biz.apm.task;

import android.content.Context;

import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;

public interface IApmCollect {
    void setup();

    ApmModel getCurrentData(Context context, int pid);

    void tearDown();
}
