/*
 * Holds one location report row for the hitch_location_report table. The fields are latitude and
 * longitude as strings, a journey GUID, a point type, a GPS timestamp and a numeric id. Each field
 * has a plain getter and setter. The companion adapter reads these to build inserts, and it writes
 * id back after an auto-increment insert.
 */
package com.cytavel.dbbundle.table.hitch;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class HitchLocationReportTable extends BaseModel {

    /**
     * Stored as a String and written to a TEXT column, so no numeric conversion happens on save or
     * load.
     */
    private String lat;

    private String lon;

    private String paxJourneyGuid;

    private int pointType;

    private long gpsTimeStamp;

    /**
     * Stays 0 until the adapter writes back the auto-increment key after an insert. The adapter's
     * existence check treats any id of 0 or below as not yet stored.
     */
    private long id;

    public static final String tableName = "hitch_location_report";

    public long getId() {
        return id;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setGpsTimeStamp(long gpsTimeStamp) {
        this.gpsTimeStamp = gpsTimeStamp;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLon() {
        return lon;
    }

    public void setPaxJourneyGuid(String paxJourneyGuid) {
        this.paxJourneyGuid = paxJourneyGuid;
    }

    public String getPaxJourneyGuid() {
        return paxJourneyGuid;
    }

    public int getPointType() {
        return pointType;
    }

    public long getGpsTimeStamp() {
        return gpsTimeStamp;
    }
}
