/*
 * Holds a parsed media-flow graph: nodes grouped by their type string, plus a name and a list of
 * supported actions. Nodes are added one at a time and bucketed by type; callers read them back
 * per type or as one list ordered providers, filters, consumers, and traverse renders the same
 * three groups as text.
 */
package com.alipay.mediaflow.framework.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MFGraph {
    /**
     * Keyed by MFNode.mType as it is when addNode runs, so a node's type must be set first;
     * changing it afterwards leaves the node in its old bucket.
     */
    public Map<String, List<MFNode>> mNodes = new HashMap<String, List<MFNode>>();
    public String mName;

    // action support list
    public List<String> mSupportActions = new LinkedList<String>();

    public MFGraph() {
    }

    public void addNode(MFNode node){
        if (node == null){
            return;
        }
        List<MFNode> nodeList = mNodes.get(node.mType);
        if (nodeList == null){
            nodeList = new ArrayList<MFNode>();
            mNodes.put(node.mType, nodeList);
        }
        nodeList.add(node);
    }

    /**
     * Builds a fresh list in provider, filter, consumer order; nodes of any other type, such as
     * the UnKnown default, are left out.
     */
    public List<MFNode> getAllNodes(){
        List<MFNode> allList = new LinkedList<MFNode>();
        List<MFNode> providers = getProviders();
        if (providers != null){
            allList.addAll(providers);
        }
        List<MFNode> filters = getFilters();
        if (filters != null){
            allList.addAll(filters);
        }
        List<MFNode> consumers = getConsumers();
        if (consumers != null){
            allList.addAll(consumers);
        }
        return allList;
    }

    public List<MFNode> getProviders(){
        return getNodes(MFNode.TYPE_PROVIDER);
    }

    public List<MFNode> getFilters(){
        return getNodes(MFNode.TYPE_FILTER);
    }

    public List<MFNode> getConsumers(){
        return getNodes(MFNode.TYPE_CONSUMER);
    }

    /**
     * Returns the stored list itself, so edits to it change the graph, and returns null when no
     * node of that type was added.
     */
    public List<MFNode> getNodes(String type){
        return mNodes.get(type);
    }

    @Override
    public String toString() {
        return "MFGraph{" +
                "mName='" + mName + '\'' +
                ", mNodes=" + mNodes +
                '}';
    }

    /**
     * Sections with no nodes are skipped entirely, so a graph holding a single filter prints only
     * the name line and a filters section.
     */
    public String traverse(){
        StringBuilder builder = new StringBuilder();
        builder.append("\nname:" + mName + "\n");

        List<MFNode> mfNodes = mNodes.get(MFNode.TYPE_PROVIDER);
        if (mfNodes != null && mfNodes.size() > 0){
            builder.append("providers: \n");
            for (MFNode iter : mfNodes){
                builder.append("\t" + iter + "\n");
            }
        }

        mfNodes = mNodes.get(MFNode.TYPE_FILTER);
        if (mfNodes != null && mfNodes.size() > 0){
            builder.append("filters: \n");
            for (MFNode iter : mfNodes){
                builder.append("\t" + iter + "\n");
            }
        }

        mfNodes = mNodes.get(MFNode.TYPE_CONSUMER);
        if (mfNodes != null && mfNodes.size() > 0){
            builder.append("consumers: \n");
            for (MFNode iter : mfNodes){
                builder.append("\t" + iter + "\n");
            }
        }

        builder.append("\n");

        return builder.toString();
    }
}
