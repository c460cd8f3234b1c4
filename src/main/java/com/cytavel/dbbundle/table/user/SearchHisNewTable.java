/*
 * Data holder for a search-history entry: a keyword with its time, a pinned flag, an optional
 * location (longitude, latitude, address) and a free-form extra string. Every field is public and
 * also has a plain getter and setter that store or return it unchanged.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchHisNewTable extends BaseModel {
    /**
     * Table name for this model, kept as a constant for code that refers to the table by name.
     */
    public static final String tableName = "search_his_info";

    public long time;

    public String keyword;

    public boolean pinned;

    /**
     * Unset coordinates stay at the Java default of 0.0, so an entry with no location cannot be
     * told apart from one at 0,0 by these fields alone.
     */
    public double longitude;

    public double latitude;

    public String address;

    public String extra;

    public long getTime() {
        return time;
    }

    public void setLatitude(double lat){
        this.latitude = lat;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The parameter is spelled pined, but its value is stored into pinned, which isPinned returns.
     */
    public void setPinned(boolean pined) {
        this.pinned = pined;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setLongitude(double lng){
        this.longitude = lng;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getAddress() {
        return address;
    }

}
