/*
 * Wraps a page of ride-card history records so the loader base type can read them through
 * getResult. Jackson fills records from JSON and skips unknown keys.
 */
package com.cytavel.userbundle.business.ridecard.renewals.model.entity;

import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;
import com.cytavel.userbundle.business.ridecard.history.model.entity.RideCardHistory;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RideCardRecord extends LoaderResult<RideCardHistory> {

    private ArrayList<RideCardHistory> records;

    public ArrayList<RideCardHistory> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<RideCardHistory> records) {
        this.records = records;
    }

    @Override
    public List getResult() {
        // Returns the same list object as getRecords, so it is null until setRecords or
        // deserialization assigns it, and changes made through either are shared.
        return records;
    }
}
