/*
 * Holds one row of the bus_search_his table as a DBFlow model, with public fields and plain
 * getters and setters. BusSearchHisTable_Adapter reads these getters when binding inserts and
 * calls the setters when loading a cursor row. Extending BaseModel gives the object its save,
 * update and delete calls, which go through that adapter.
 */
package com.cytavel.dbbundle.table.bus;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class BusSearchHisTable extends BaseModel {

    /**
     * The adapter writes the table name into its SQL strings itself, so changing only this
     * constant does not rename the table.
     */
    public static final String TABLE_NAME = "bus_search_his";

    /**
     * Auto-increment primary key; 0 means the row has not been saved yet, since exists() skips its
     * query when id is 0 or less. After an insert the new row id is written back here through
     * updateAutoIncrement.
     */
    public long id;
    public String resultId;
    /**
     * Stored as INTEGER; a NULL or missing column loads as 0, as resultType does.
     */
    public int direction;
    /**
     * Stored as INTEGER and loaded as 0 when the column is NULL or absent; no unit is fixed here.
     */
    public long time;
    /**
     * Each String field is bound as SQL NULL when it is null, and a NULL column loads back as
     * null.
     */
    public String resultName;
    public int resultType;
    public String startStation;
    public String endStation;
    public String userId;
    public String cityCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
