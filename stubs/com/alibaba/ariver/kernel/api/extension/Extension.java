// Stand-in for the Ariver extension type (not served): a handler of one or more extension points.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
