/*
 * Holds one saved navigation address row for DBFlow: place text, region and type codes,
 * coordinates and a uuid. The adapter in the same package reads and writes these package-private
 * fields directly, and writes the database-assigned id back into rowId.
 */
package com.cytavel.dbbundle.table.bike;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * @Description 导航地址历史缓存表
 */

public class NavigationAddressHistoryTable extends BaseModel{

    /**
     * Matches the table name the adapter hardcodes in getTableName and in its SQL, so a rename has
     * to change both places.
     */
    static final String TABLE_NAME = "bike_navigation_history";

    /**
     * Maps to the autoincrement column id. The value 0 means not yet saved, because the adapter's
     * exists returns false unless rowId > 0. A missing or NULL id also loads back as 0.
     */
    public long rowId = 0;

    String address;

    String name;

    String adcode;

    String district;

    /**
     * Stored in the column spelled poiID, not poiId.
     */
    String poiId;

    String typeCode;

    /**
     * lat and lng are primitives, so a NULL column loads back as 0.0 rather than null.
     */
    double lat;

    double lng;

    String uuid;

    public long getRowId() {
        return rowId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getUuid() {
        return uuid;
    }
}
