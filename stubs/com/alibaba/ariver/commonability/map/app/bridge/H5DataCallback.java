// Stand-in for the Ariver map container callback type (not served): hands one result back to the caller.
package com.alibaba.ariver.commonability.map.app.bridge;

public interface H5DataCallback<T> {
    void callback(T data);
}
