// Stand-in for the Ariver executor kinds (not served).
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    UI, URGENT_DISPLAY, URGENT, NORMAL, IO, NETWORK, SYNC, IDLE
}
