// Stand-in for the Ariver tools inject-test result (not served): the request URL an injected error answered,
// the case that ran and the answer given.
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

public final class InjectTestResult {
    private final String injectedUrl;
    private final int caseNumber;
    private final JSONObject injectResult;

    public InjectTestResult(String injectedUrl, int caseNumber, JSONObject injectResult) {
        this.injectedUrl = injectedUrl;
        this.caseNumber = caseNumber;
        this.injectResult = injectResult;
    }

    public String getInjectedUrl() {
        return injectedUrl;
    }

    public int getCaseNumber() {
        return caseNumber;
    }

    public JSONObject getInjectResult() {
        return injectResult;
    }
}
