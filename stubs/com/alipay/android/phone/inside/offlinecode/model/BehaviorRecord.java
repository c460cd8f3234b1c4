// Stand-in for the Inside SDK's offline-code model (not served): how many codes a card generated since
// the start of its current check windows (mg: the generation limit, og: the card-data refresh limit).
package com.alipay.android.phone.inside.offlinecode.model;

import org.json.JSONObject;

public class BehaviorRecord {
    public long checkMgTime;
    public long checkOgTime;
    public int generateMgTimes;
    public int generateOgTimes;

    JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("checkMgTime", checkMgTime);
        json.put("checkOgTime", checkOgTime);
        json.put("generateMgTimes", generateMgTimes);
        json.put("generateOgTimes", generateOgTimes);
        return json;
    }

    static BehaviorRecord parse(JSONObject json) {
        BehaviorRecord record = new BehaviorRecord();
        if (json != null) {
            record.checkMgTime = json.optLong("checkMgTime");
            record.checkOgTime = json.optLong("checkOgTime");
            record.generateMgTimes = json.optInt("generateMgTimes");
            record.generateOgTimes = json.optInt("generateOgTimes");
        }
        return record;
    }
}
