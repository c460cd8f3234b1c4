// Stand-in for the Ariver common ability monitor (not served): an event with a level and key/value fields, which
// send() writes to the Ariver log (no monitor service is packaged).
package com.alibaba.ariver.commonability.core.util;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public class Monitor {
    private final String mEventId;
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private int mLevel;

    private Monitor(String eventId) {
        mEventId = eventId;
    }

    public static Monitor event(String eventId) {
        return new Monitor(eventId);
    }

    public Monitor level(int level) {
        mLevel = level;
        return this;
    }

    public Monitor append(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public void send() {
        RVLogger.d("Monitor", "event " + mEventId + " level " + mLevel + " " + mParams);
    }
}
