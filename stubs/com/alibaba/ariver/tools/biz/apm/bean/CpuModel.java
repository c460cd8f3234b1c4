// Stand-in for the Ariver tools CPU sample (not served): the app's CPU use in percent.
package com.alibaba.ariver.tools.biz.apm.bean;

public class CpuModel extends ApmModel {
    private final float cpuUsage;

    public CpuModel(float cpuUsage) {
        super(TYPE.CPU);
        this.cpuUsage = cpuUsage;
    }

    public float getCpuUsage() {
        return cpuUsage;
    }
}
