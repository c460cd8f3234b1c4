/*
 * Holds the region rows together with the group letters and a map from each letter to the position
 * of its group's first row.
 */
package com.alipay.user.mobile.register.region;

import java.util.List;
import java.util.Map;

public class RegionViewModel {

    private List<RegionInfo> regionInfos;
    private Map<String, Integer> letterMap;
    private List<String> letterList;

    public List<String> getLetterList() {
        return letterList;
    }

    public Map<String, Integer> getLetterMap() {
        return letterMap;
    }

    public List<RegionInfo> getRegionInfos() {
        return regionInfos;
    }

    public boolean isEmpty() {
        // An empty letter list makes the model empty, but an empty row list alone does not.
        if (regionInfos == null || letterMap == null || letterList == null || letterList.isEmpty()) {
            return true;
        }
        return false;
    }

    public void setLetterList(List<String> letterList) {
        this.letterList = letterList;
    }

    public void setLetterMap(Map<String, Integer> letterMap) {
        this.letterMap = letterMap;
    }

    public void setRegionInfos(List<RegionInfo> regionInfos) {
        this.regionInfos = regionInfos;
    }

}
