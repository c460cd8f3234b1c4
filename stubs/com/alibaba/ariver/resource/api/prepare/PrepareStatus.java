// Stand-in for the Ariver prepare status (not served): a step of preparing an app (1 app info, 2-3 download, 4-5 install, 7 done) with its result code and message, the start params and the step times collected so far.
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PrepareStatus {
    public int step;
    public String code;
    public String msg;
    public Bundle startParams;
    public Map<String, String> startData = new HashMap<>();

    public PrepareStatus(int step, String code) {
        this.step = step;
        this.code = code;
    }
}
