// Stand-in for the Ariver log helpers (not served).
package com.alibaba.ariver.kernel.common.log;

import com.alibaba.ariver.kernel.api.node.Node;

public class AppLogUtils {
    /** The log token of a node, which the logs of the nodes opened from it name as their parent. */
    public static String getParentId(Node node) {
        return node == null ? null : String.valueOf(node.getNodeId());
    }
}
