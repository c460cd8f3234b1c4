// Stand-in for the Ariver key-value storage proxy type (not served): string values per business.
package com.alibaba.ariver.kernel.common.storage;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface KVStorageProxy extends Proxiable {
    void clear(String bizIdentifier);

    String getString(String bizIdentifier, String key);

    void putString(String bizIdentifier, String key, String value);

    void remove(String bizIdentifier, String key);
}
