// Stand-in for the Ariver tools memory sample (not served): the app's PSS and the device's memory class, in MB.
package com.alibaba.ariver.tools.biz.apm.bean;

public class MemoryModel extends ApmModel {
    private final float pss;
    private final float mem;

    public MemoryModel(float pss, float mem) {
        super(TYPE.MEMORY);
        this.pss = pss;
        this.mem = mem;
    }

    public float getPss() {
        return pss;
    }

    public float getMem() {
        return mem;
    }
}
