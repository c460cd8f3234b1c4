/*
 * The JSON result that holds a list of times card history entries, with unknown properties ignored
 * during mapping.
 */
package com.cytavel.userbundle.business.ridecard.history.model.entity;

import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class TimesCardRecord extends LoaderResult<TimesCardHistory> {
    private ArrayList<TimesCardHistory> records;

    public TimesCardRecord() {
    }

    public ArrayList<TimesCardHistory> getRecords() {
        return this.records;
    }

    @Override
    public List getResult() {
        return this.records;
    }

    public void setRecords(ArrayList<TimesCardHistory> records) {
        this.records = records;
    }
}
