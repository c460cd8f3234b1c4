// Stand-in for the mPaaS framework's pipeline task description (not served): a task run when the
// named framework stage is reached.
package com.alipay.mobile.framework.pipeline;

import com.alipay.mobile.framework.MicroDescription;

public class ValveDescription extends MicroDescription<ValveDescription> {
    private String pipelineName;
    private String threadName;
    private int weight;

    public String getPipelineName() {
        return pipelineName;
    }

    public ValveDescription setPipelineName(String pipelineName) {
        this.pipelineName = pipelineName;
        return this;
    }

    public String getThreadName() {
        return threadName;
    }

    public ValveDescription setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public ValveDescription setWeight(int weight) {
        this.weight = weight;
        return this;
    }
}
