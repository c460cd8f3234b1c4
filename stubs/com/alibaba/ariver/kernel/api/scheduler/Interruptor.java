// Stand-in for the Ariver kernel scheduler (not served): lets an extension stop the extensions after it
// on the same extension point call.
package com.alibaba.ariver.kernel.api.scheduler;

public class Interruptor {
    private volatile boolean interrupted;

    public void interrupt() {
        interrupted = true;
    }

    public boolean isInterrupted() {
        return interrupted;
    }
}
