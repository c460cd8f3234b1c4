// Stand-in for the Youku player SDK (not served): an error passed along an interceptor chain.
package com.youku.playerservice;

public class ErrorParam {
    public final int what;
    public final int extra;
    public final int msg;
    public final Object obj;

    public ErrorParam(int what, int extra, int msg, Object obj) {
        this.what = what;
        this.extra = extra;
        this.msg = msg;
        this.obj = obj;
    }
}
