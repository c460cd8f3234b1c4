// Stand-in for the Ariver kernel node base (not served): id, parent link, typed data and named values.
package com.alibaba.ariver.kernel.api.node;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NodeInstance implements Node {
    private static final AtomicLong nextId = new AtomicLong(1);

    private final long nodeId = nextId.getAndIncrement();
    private Node parentNode;
    private final Map<Class<?>, Object> dataMap = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public NodeInstance() {
    }

    public NodeInstance(Node parentNode) {
        this.parentNode = parentNode;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public Node getParentNode() {
        return parentNode;
    }

    @Override
    public void setParentNode(Node parent) {
        this.parentNode = parent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T bubbleFindNode(Class<T> type) {
        Node node = this;
        while (node != null) {
            if (type.isInstance(node)) {
                return (T) node;
            }
            node = node.getParentNode();
        }
        return null;
    }

    @Override
    public <T> T getData(Class<T> type) {
        return getData(type, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> type, boolean create) {
        Object data = dataMap.get(type);
        if (data == null && create) {
            try {
                data = type.newInstance();
                dataMap.put(type, data);
            } catch (Exception e) {
                return null;
            }
        }
        return (T) data;
    }

    @Override
    public <T> void setData(Class<T> type, T data) {
        if (data == null) {
            dataMap.remove(type);
        } else {
            dataMap.put(type, data);
        }
    }

    @Override
    public boolean getBooleanValue(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public int getIntValue(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    @Override
    public void putIntValue(String key, int value) {
        values.put(key, value);
    }

    @Override
    public String getStringValue(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    @Override
    public void putStringValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
