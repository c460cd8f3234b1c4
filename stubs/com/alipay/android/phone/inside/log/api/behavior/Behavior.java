// Stand-in for the Inside SDK's behaviour record (not served): who/what/where of one user or biz
// event, up to four positional parameters and free extra parameters.
package com.alipay.android.phone.inside.log.api.behavior;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavior {
    public String category;
    public BehaviorType type;
    public String behaviorId;
    public String source;
    public String extra;
    public final String[] params = new String[4];
    public final Map<String, String> extParams = new LinkedHashMap<String, String>();

    public Behavior addParam(String value) {
        params[0] = value;
        return this;
    }

    public Behavior addParam2(String value) {
        params[1] = value;
        return this;
    }

    public Behavior addParam3(String value) {
        params[2] = value;
        return this;
    }

    public Behavior addParam4(String value) {
        params[3] = value;
        return this;
    }

    public Behavior addExtParam(String key, String value) {
        extParams.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(type).append('|').append(category).append('|').append(behaviorId).append('|')
                .append(source).append('|').append(extra);
        for (String p : params) {
            sb.append('|').append(p);
        }
        return sb.append('|').append(extParams).toString();
    }
}
