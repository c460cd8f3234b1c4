/*
 * Bundles a message for a named node: a numeric code, two long arguments, an extra string and an
 * arbitrary object, all public and mutable. Each constructor fills a different subset of fields
 * and leaves the rest at their declared defaults.
 */
package com.alipay.mediaflow.framework.base;

/**
 * @description:  native param
 */ 
public class NativeParam {
    /**
     * Defaults of -1, empty string and null mark fields a constructor did not set; for example the
     * three-argument string form leaves arg1 and arg2 at -1 and object at null.
     */
    public String nodeName = "";        // node name
    public int what = -1;               // msg code
    public long arg1 = -1;              // param 1
    public long arg2 = -1;              // param 2
    public String extParam = "";    // extra param string
    public Object object = null;        // object

    public NativeParam(String nodeName, int what, long arg1, long arg2){
        this.nodeName = nodeName;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public NativeParam(String nodeName, int what, long arg1, long arg2, String extParam){
        this.nodeName = nodeName;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.extParam = extParam;
    }

    public NativeParam(String nodeName, int what, long arg1, long arg2, String extParam, Object objEt){
        this.nodeName = nodeName;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.extParam = extParam;
        this.object  = objEt;
    }

    public NativeParam(String nodeName, int what, String extParam){
        this.nodeName = nodeName;
        this.what = what;
        this.extParam = extParam;
    }

    public NativeParam(String nodeName, int what, Object objEt){
        this.nodeName = nodeName;
        this.what = what;
        this.object = objEt;
    }
}
