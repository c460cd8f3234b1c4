// Stand-in for the Ariver kernel node type (not served): an app, a page or another scope in the
// node tree, holding typed data and named values.
package com.alibaba.ariver.kernel.api.node;

public interface Node extends Scope {
    long getNodeId();

    Node getParentNode();

    void setParentNode(Node parent);

    <T> T bubbleFindNode(Class<T> type);

    <T> T getData(Class<T> type);

    <T> T getData(Class<T> type, boolean create);

    <T> void setData(Class<T> type, T data);

    boolean getBooleanValue(String key);

    void putBooleanValue(String key, boolean value);

    int getIntValue(String key);

    void putIntValue(String key, int value);

    String getStringValue(String key);

    void putStringValue(String key, String value);
}
