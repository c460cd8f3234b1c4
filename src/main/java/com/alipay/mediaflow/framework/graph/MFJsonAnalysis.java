/*
 * Turns a JSON description into an MFGraph: a top-level name and a nodes array, each node with
 * name, type, core and arrays of output and input pipes. Pipes are matched across nodes by name
 * through a static map shared by all calls, so a pipe listed as an output of one node and an input
 * of another becomes a single MFPipe linking both. The map is cleared before and after a parse so
 * entries do not carry over between graphs.
 */
package com.alipay.mediaflow.framework.graph;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mediaflow.utils.LogProxy;

import java.util.HashMap;
import java.util.Map;

public class MFJsonAnalysis {
    private static final String TAG = "MFJsonAnalysis";

    public static final String  TAG_NAME        = "name";
    public static final String  TAG_NODES       = "nodes";
    public static final String  TAG_TYPE        = "type";
    public static final String  TAG_CORE        = "core";
    public static final String  TAG_INPUTS      = "inputs";
    public static final String  TAG_OUTPUTS     = "outputs";

    public static final String  TAG_CONTENT     = "content";
    public static final String  TAG_CAPACITY    = "capacity";


    /**
     * Pipe name to pipe for the current parse; every pipe entry without a name shares the
     * empty-string key.
     */
    private static Map<String, MFPipe> sPipes = new HashMap<String, MFPipe>();

    public static MFGraph parse(String inMediaFlowJson){
        MFGraph mfm = new MFGraph();
        // Any exception during parsing is logged and the method returns null instead of a partial
        // graph.
        try {
            sPipes.clear();
            JSONObject jsonObject = JSONObject.parseObject(inMediaFlowJson);
            mfm.mName = readString(jsonObject, TAG_NAME, mfm.mName);

            /**
             * parse nodes
             */
            JSONArray nodeArray = jsonObject.getJSONArray(TAG_NODES);
            if (nodeArray != null && nodeArray.size() > 0){
                for (JSONObject nodeObject : nodeArray.toArray(new JSONObject[]{})){
                    MFNode node = parseNode(nodeObject);
                    if (node != null){
                        mfm.addNode(node);
                    }
                }
            }
            sPipes.clear();
            return mfm;
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return null;
    }

    private static MFNode parseNode(JSONObject jObjNode){
        if (jObjNode == null){
            return null;
        }
        MFNode mfNode = new MFNode();
        mfNode.mName = readString(jObjNode, TAG_NAME, mfNode.mName);
        mfNode.mType = readString(jObjNode, TAG_TYPE, mfNode.mType);
        mfNode.mCore = readString(jObjNode, TAG_CORE, mfNode.mCore);

        // Outputs are read before inputs, so when the same pipe name appears in both arrays of one
        // node the input entry's attributes are applied last.
        JSONArray outArray = jObjNode.getJSONArray(TAG_OUTPUTS);
        if (outArray != null && outArray.size() > 0){
            for (JSONObject objP : outArray.toArray(new JSONObject[]{})){
                parsePipe(mfNode, objP, 1);
            }
        }

        JSONArray inArray = jObjNode.getJSONArray(TAG_INPUTS);
        if (inArray != null && inArray.size() > 0){
            for (JSONObject objP : inArray.toArray(new JSONObject[]{})){
                parsePipe(mfNode, objP, -1);
            }
        }
        return mfNode;
    }

    private static final void parsePipe(MFNode node, JSONObject objP, int direction){
        if (node == null || objP == null){
            return;
        }

        final String pipeName = readString(objP, TAG_NAME, "");
        // Reusing the stored pipe merges fields: readString and readInt fall back to the pipe's
        // current value, so a capacity of 8 given on the output side survives a later input entry
        // that omits capacity.
        MFPipe pipe = sPipes.get(pipeName) != null ? sPipes.get(pipeName) : new MFPipe();

        pipe.mName = readString(objP, TAG_NAME, pipe.mName);
        pipe.mType = readString(objP, TAG_TYPE, pipe.mType);
        pipe.mContent = readString(objP, TAG_CONTENT, pipe.mContent);
        pipe.mCapacity = readInt(objP, TAG_CAPACITY, pipe.mCapacity);

        sPipes.put(pipeName, pipe);

        // A non-negative direction marks an output: this node writes into the pipe and becomes its
        // mInNode; a negative one makes it the reading mOutNode.
        if (direction >= 0){
            node.addOutPipe(pipe);
            pipe.mInNode = node;
        }else{
            node.addInPipe(pipe);
            pipe.mOutNode = node;
        }
    }

    private static int readInt(JSONObject jObj, String key, int defVal) {
        if (jObj == null || TextUtils.isDigitsOnly(key)) {
            return defVal;
        }
        Integer value = jObj.getInteger(key);
        return value == null ? defVal : value;
    }
    /**
     * An absent or empty string value yields the default, so the JSON cannot set a field to the
     * empty string.
     */
    private static String readString(JSONObject jObj, String key, String defVal) {
        if (jObj == null || TextUtils.isDigitsOnly(key)) {
            return defVal;
        }
        String value = jObj.getString(key);
        return TextUtils.isEmpty(value) ? defVal : value;
    }
}
