/*
 * Carries the record list of a credit record reply and hands it to the cache loader as the result
 * through getResult.
 */
package com.cytavel.userbundle.business.credit.history.model.entity;

import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRecordResult extends LoaderResult<CreditItem>{

    /**
     * Has no initializer, so getResult returns null if the reply sets no record.
     */
    private List<CreditItem> record;

    @Override
    public List<CreditItem> getResult() {
        return record;
    }
}
