// Stand-in for the Ariver kernel scheduler (not served): an extension that may stop the ones after it;
// the extension point hands it an Interruptor before each call.
package com.alibaba.ariver.kernel.api.scheduler;

public interface Interruptable {
    void setInterruptor(Interruptor interruptor);
}
