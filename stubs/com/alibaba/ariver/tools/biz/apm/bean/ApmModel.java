// Stand-in for the Ariver tools APM sample base (not served): one sample of a type, with the time it was taken.
package com.alibaba.ariver.tools.biz.apm.bean;

public abstract class ApmModel {
    public enum TYPE {
        MEMORY("memory"),
        CPU("cpu");

        private final String typeName;

        TYPE(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    private final TYPE modelType;
    private final long timestamp = System.currentTimeMillis();

    protected ApmModel(TYPE modelType) {
        this.modelType = modelType;
    }

    public TYPE getModelType() {
        return modelType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
