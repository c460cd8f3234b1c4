/*
 * Response body for the red-packet detail request. getResult returns the records list as parsed,
 * which may be null; the presenter treats null as an empty page.
 */
package com.cytavel.userbundle.business.redpacket.detail.model.entity;

import com.cytavel.bundlelibrary.cacheloader.model.entity.LoaderResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedPacketRecord extends LoaderResult<RedPacketDetailInfo> {

    private ArrayList<RedPacketDetailInfo> records;

    @Override
    public List<RedPacketDetailInfo> getResult() {
        return records;
    }

}
