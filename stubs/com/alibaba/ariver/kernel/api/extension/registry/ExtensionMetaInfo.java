// Stand-in for the Ariver extension manifest entry (not served): bundle, extension class name, the
// points it handles and its scope.
package com.alibaba.ariver.kernel.api.extension.registry;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.List;

public class ExtensionMetaInfo {
    public final String bundleName;
    public final String extensionClass;
    public final List<String> filter;
    public final Class<? extends Node> scope;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> filter) {
        this(bundleName, extensionClass, filter, null);
    }

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> filter, Class<? extends Node> scope) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.filter = filter;
        this.scope = scope;
    }
}
