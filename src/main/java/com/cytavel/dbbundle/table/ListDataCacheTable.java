/*
 * Base model for cached list rows that hold a long timestamp and a data string;
 * HelloBiHistoryTable extends it and supplies its table name.
 */
package com.cytavel.dbbundle.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public abstract class ListDataCacheTable extends BaseModel {

    private long time;
    private String data;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
