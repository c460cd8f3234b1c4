/*
 * Describes one graph node by name, type and core, with the pipes it reads from and writes to.
 * Pipes are appended as parsing finds them, and the helpers expose them as combined lists or
 * semicolon-joined name strings for descriptions.
 */
package com.alipay.mediaflow.framework.graph;

import java.util.LinkedList;
import java.util.List;

public class MFNode {
    /**
     * Type values used as keys by MFGraph; a node whose JSON omits a type stays UnKnown and is
     * skipped by MFGraph.getAllNodes.
     */
    public static final String TYPE_UNKNOWN     = "UnKnown";
    public static final String TYPE_CONSUMER    = "Consumer";
    public static final String TYPE_FILTER      = "Filter";
    public static final String TYPE_PROVIDER    = "Provider";

    public String mName = "MFNode";
    public String mType = TYPE_UNKNOWN;
    public String mCore = "Auto";
    public List<MFPipe> mOutPipes = new LinkedList<MFPipe>();
    public List<MFPipe> mInPipes = new LinkedList<MFPipe>();

    public boolean hasOutPipe(){
        return !mOutPipes.isEmpty();
    }

    public boolean hasInputPipe(){
        return !mInPipes.isEmpty();
    }

    public void addInPipe(MFPipe pipe){
        if (pipe != null){
            mInPipes.add(pipe);
        }
    }

    public void addOutPipe(MFPipe pipe){
        if (pipe != null){
            mOutPipes.add(pipe);
        }
    }

    /**
     * Returns a new list with input pipes first, then outputs; a pipe attached to both sides of
     * the same node appears twice.
     */
    public List<MFPipe> getAllPipes(){
        List<MFPipe> allList = new LinkedList<MFPipe>();
        allList.addAll(mInPipes);
        allList.addAll(mOutPipes);
        return allList;
    }

    @Override
    public String toString() {
        return "MFNode{" +
                "mName='" + mName + '\'' +
                ", mType='" + mType + '\'' +
                ", mCore='" + mCore + '\'' +
                ", mInPipes=" + mInPipes +
                ", mOutPipes=" + mOutPipes +
                '}';
    }

    public Object getExtra(){
        return null;
    }

    public String getDesc(){
        return "name:" + mName +
                ";type:" + mType +
                ";core:" + mCore +
                ";";
    }

    /**
     * Each name is followed by a semicolon, so input pipes a and b give "a;b;" and a node with no
     * inputs gives an empty string.
     */
    public String getInPipeNames(){
        StringBuilder builder = new StringBuilder();
        for (MFPipe pipe : mInPipes){
            builder.append(pipe.mName).append(";");
        }
        return builder.toString();
    }

    public String getOutPipeNames(){
        StringBuilder builder = new StringBuilder();
        for (MFPipe pipe : mOutPipes){
            builder.append(pipe.mName).append(";");
        }
        return builder.toString();
    }
}
