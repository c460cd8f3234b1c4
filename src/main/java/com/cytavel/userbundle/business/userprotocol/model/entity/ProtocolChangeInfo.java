/*
 * Serializable holder for protocol change data: id, page url, start time, name and message text.
 * Unknown JSON fields are ignored.
 */
package com.cytavel.userbundle.business.userprotocol.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 协议修改信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocolChangeInfo implements Serializable {
    public String protocolGuid;
    public String protocolUrl;
    public String startTime;
    public String updateAgreementName;//协议名称
    public String signDescribe;//信息
}
