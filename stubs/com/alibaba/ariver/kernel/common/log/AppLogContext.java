// Stand-in for the Ariver per-node log context (not served): kept as a node's data.
package com.alibaba.ariver.kernel.common.log;

public class AppLogContext {
    private final PageSource pageSource = new PageSource();

    public PageSource getPageSource() {
        return pageSource;
    }
}
