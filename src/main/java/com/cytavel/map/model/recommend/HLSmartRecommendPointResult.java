package com.cytavel.map.model.recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a smart pickup-point query: the points nearest first, the AOI the position lies
 * in (null when none) and the other AOIs around it.
 */
public class HLSmartRecommendPointResult {
    private final List<HLRecommendPoint> recommendPoints = new ArrayList<>();
    private AoiInfo aoiInfo;
    private final List<AoiInfo> otherAoiInfos = new ArrayList<>();

    public List<HLRecommendPoint> getRecommendPoints() {
        return recommendPoints;
    }

    public AoiInfo getAoiInfo() {
        return aoiInfo;
    }

    public void setAoiInfo(AoiInfo aoiInfo) {
        this.aoiInfo = aoiInfo;
    }

    public List<AoiInfo> getOtherAoiInfos() {
        return otherAoiInfos;
    }
}
