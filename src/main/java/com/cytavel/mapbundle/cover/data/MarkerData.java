/*
 * Holder pairing a title with an array of positions; the array is stored and returned as given,
 * without checks.
 */
package com.cytavel.mapbundle.cover.data;

public class MarkerData {

    private PositionData[] positionDatas;
    private String title;
    public PositionData[] getPositionDatas() {
        return positionDatas;
    }

    public String getTitle() {
        return title;
    }

    public void setPositionDatas(PositionData[] positionDatas) {
        this.positionDatas = positionDatas;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
