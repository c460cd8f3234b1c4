/*
 * Describes a named connection between two nodes, with a type, content kind and capacity, and
 * references to the writing node (mInNode) and the reading node (mOutNode).
 */
package com.alipay.mediaflow.framework.graph;

import android.text.TextUtils;

public class MFPipe {
    public String   mName       = "";
    public String   mType       = "Pipe";
    public String   mContent    = "Auto";
    /**
     * Stays -1 when the JSON gives no capacity.
     */
    public int      mCapacity   = -1;
    public MFNode   mInNode     = null;
    public MFNode   mOutNode    = null;

    public MFPipe() {
    }

    @Override
    public String toString() {
        return "MFPipe{" +
                "mName='" + mName + '\'' +
                ", mType='" + mType + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mCapacity=" + mCapacity +
                '}';
    }

    public String getDesc() {
        return "name:" + mName +
                ";type:" + mType +
                ";core:" + mContent +
                ";capacity:" + mCapacity +
                ";";
    }

    /**
     * 判定上下游节点的合法性
     * @return true / false
     */
    public boolean isValid() {
        // A pipe declared on only one node lacks one endpoint and so fails here, as does one whose
        // name, type or content is empty.
        return mInNode != null
                && mOutNode != null
                &&!TextUtils.isEmpty(mType)
                &&!TextUtils.isEmpty(mContent)
                && !TextUtils.isEmpty(mName);
    }


    public String getInNodeName(){
        return mInNode != null ? mInNode.mName : "";
    }

    public String getOutNodeName(){
        return mOutNode != null ? mOutNode.mName : "";
    }


    public Object getExtra(){
        return null;
    }
}
