/*
 * Builds trees of Node for display, either by linking a flat list through ids or by walking a
 * fastjson value. sortNodes pairs nodes by id and returns the roots. toNodes recursively turns
 * each object entry and array element into a labeled child node and returns the top-level nodes.
 * setExpand keeps the expanded flag and the icon in step.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class NodeHelper {
    public static void setExpand(Node node, boolean expand) {
        node.setExpand(expand);
        // An expanded node shows the collapse icon, and a collapsed node shows the expand icon.
        node.setIcon(expand ? Node.ICON_COLLAPSE : Node.ICON_EXPAND);
    }

    private static void setNodeIcon(Node node) {
        // Leaves get no icon.
        node.setIcon(!node.isLeaf() ? (node.isExpand() ? Node.ICON_COLLAPSE : Node.ICON_EXPAND) : Node.ICON_NONE);
    }

    public static List<Node> sortNodes(List<Node> nodes) {
        List<Node> rootNodes = new ArrayList<Node>();

        Node tempNodeA;
        final int nodeCount = nodes.size();

        // Each pair is checked once in both directions, so a parent may come before or after its
        // child in the list.
        for (int i = 0; i < nodeCount; ++i) {
            tempNodeA = nodes.get(i);
            for (int j = i + 1; j < nodeCount; ++j) {
                Node tempNodeB = nodes.get(j);
                if (tempNodeA.isParentOf(tempNodeB)) {
                    tempNodeA.getChildren().add(tempNodeB);
                    tempNodeB.setParent(tempNodeA);
                } else if (tempNodeA.isChildOf(tempNodeB)) {
                    tempNodeB.getChildren().add(tempNodeA);
                    tempNodeA.setParent(tempNodeB);
                }
            }
        }

        // A node whose parent id matched no other node stays a root.
        for (Node node : nodes) {
            if (node.isRoot()) {
                rootNodes.add(node);
            }
            setNodeIcon(node);
        }

        // The input list is emptied. Callers keep only the returned roots and reach every other
        // node through children.
        nodes.clear();
        return rootNodes;
    }

    private static Node toNode(Node parent, String name, Object data) {
        Node node = new Node();
        node.setParent(parent);

        // Example: name "a" with {"x":1,"y":[true]} gives "a: {2}" with children "x: 1" and "y:
        // [1]", and the latter holds "0: true".
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            int size = json.size();
            // Empty objects and arrays keep icon 0 (none) and stay leaves.
            if (size > 0) {
                node.setExpand(false);
                node.setIcon(Node.ICON_EXPAND);
            }
            node.setLabel(name + ": {" + size + "}");
            Set<Entry<String, Object>> entrySet = json.entrySet();
            for (Iterator<Entry<String, Object>> iter = entrySet.iterator(); iter.hasNext(); ) {
                Entry<String, Object> entry = iter.next();
                toNode(node, entry.getKey(), entry.getValue());
            }
            // Object children are sorted by label, so the source key order does not matter. A null
            // label on either side compares as equal.
            if (size != 0)
            Collections.sort(node.getChildren(), new Comparator<Node>() {
                @Override
                public final int compare(Node n1, Node n2) {
                    String s1 = null;
                    if (null != n1) {
                        s1 = n1.getLabel();
                    }
                    String s2 = null;
                    if (null != n2) {
                        s2 = n2.getLabel();
                    }
                    if (null != s1 && null != s2) {
                        return s1.compareTo(s2);
                    }
                    return 0;
                }
            });
        } else if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            int size = array.size();
            if (size > 0) {
                node.setExpand(false);
                node.setIcon(Node.ICON_EXPAND);
            }
            node.setLabel(name + ": [" + array.size() + "]");
            for (int i = 0; i < size; ++i) {
                // Array children keep index order and are not sorted; sorting by label would put
                // "10: ..." before "2: ...".
                toNode(node, String.valueOf(i), (Object) array.get(i));
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(name).append(": ");
            boolean isString = data instanceof String;
            if (isString) {
                sb.append("\"");
            }
            // Null data appends as null, and only strings get quotes, so "1" and 1 show as a: "1"
            // and a: 1.
            sb.append(data);
            if (isString) {
                sb.append("\"");
            }
            node.setLabel(sb.toString());
        }

        // Each node adds itself to its parent only after its own subtree is built.
        if (parent != null) {
            parent.getChildren().add(node);
        }
        return node;
    }

    public static List<Node> toNodes(JSON json) {
        // The root has a null name and is dropped. Its children are returned, each detached so
        // that it counts as a root at level 1.
        Node rootNode = toNode(null, null, json);
        List<Node> children = rootNode.getChildren();
        for (Node child : children) {
            child.setParent(null);
        }
        return children;
    }
}
