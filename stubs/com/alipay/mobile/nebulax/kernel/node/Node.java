// Stand-in for the Nebula-X kernel's node (not served): an app or page in the node tree. The node tree
// on this host is the Ariver kernel's (Nebula-X's successor), so a Nebula-X node is an Ariver node.
package com.alipay.mobile.nebulax.kernel.node;

public interface Node extends com.alibaba.ariver.kernel.api.node.Node {
}
