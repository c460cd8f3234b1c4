// Stand-in for the Nebula-X kernel's extension point invoker (not served): hands the point to the
// Ariver kernel's invoker, which calls the extensions registered for the point on the node.
package com.alipay.mobile.nebulax.kernel.extension;

import com.alipay.mobile.nebulax.kernel.node.Node;

public class ExtensionPoint<T> {
    private final com.alibaba.ariver.kernel.api.extension.ExtensionPoint<T> point;

    private ExtensionPoint(Class<T> pointType) {
        point = com.alibaba.ariver.kernel.api.extension.ExtensionPoint.as(pointType);
    }

    public static <T> ExtensionPoint<T> as(Class<T> pointType) {
        return new ExtensionPoint<>(pointType);
    }

    public ExtensionPoint<T> node(Node node) {
        point.node(node);
        return this;
    }

    public T create() {
        return point.create();
    }
}
