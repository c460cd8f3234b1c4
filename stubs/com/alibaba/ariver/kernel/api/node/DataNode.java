// Stand-in for the Ariver data node type (not served): a node that carries typed data and values (pages).
package com.alibaba.ariver.kernel.api.node;

public interface DataNode extends Node {
}
