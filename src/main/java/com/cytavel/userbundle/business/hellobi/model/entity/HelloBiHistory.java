/*
 * Carries one page of hello-bi history parsed from JSON: the record list, plus the sumScore and
 * monthExpireNum values, both kept as strings.
 */
package com.cytavel.userbundle.business.hellobi.model.entity;

import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelloBiHistory extends LoaderResult<HelloBiRecord> {

    private ArrayList<HelloBiRecord> records;

    private String sumScore;

    private String monthExpireNum;

    public String getMonthExpireNum() {
        return monthExpireNum;
    }

    public ArrayList<HelloBiRecord> getRecords() {
        return records;
    }

    /**
     * The cache loader reads the page through getResult, which returns the same list as
     * getRecords. Both are therefore null when the JSON has no records key.
     */
    @Override
    public List<HelloBiRecord> getResult() {
        return records;
    }

    public String getSumScore() {
        return sumScore;
    }

    public void setMonthExpireNum(String monthExpireNum) {
        this.monthExpireNum = monthExpireNum;
    }

    public void setRecords(ArrayList<HelloBiRecord> records) {
        this.records = records;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }

}
