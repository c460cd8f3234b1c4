/*
 * Holds one page of credit history: the entries, plus the id that the next request sends as its
 * guid.
 */
package com.cytavel.userbundle.business.credit.history.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCreditList implements Serializable {

    private String lastId;//最后一条log的id
    /**
     * May arrive null or empty; the presenter checks it with EmptyUtils before reading its size.
     */
    private ArrayList<NewCredit> list;

    public String getLastId() {
        return lastId;
    }

    public ArrayList<NewCredit> getList() {
        return list;
    }

    public void setLastId(String id) {
        this.lastId = id;
    }

    public void setList(ArrayList<NewCredit> list) {
        this.list = list;
    }
}
