/*
 * Declares what every cached overlay needs: an AMap binding, positions, a group tag and attached
 * data. CoverCache's removals check isRemovable.
 */
package com.cytavel.mapbundle.cover;

import com.amap.api.maps2d.AMap;
import com.cytavel.mapbundle.cover.data.PositionData;

/***
 * 图层
 */
public interface ICoverItem {
    void setMap(AMap aMap);

    void setPositions(PositionData[] positionData);

    String getGroup();

    void setGroup(String groupId);

    void setData(Object data);

    Object getData();

    void remove();

    boolean isRemovable();

    void refresh();
}
