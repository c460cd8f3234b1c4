/*
 * Pay configuration response that adds nothing to PayProData except ignoring unknown JSON
 * properties.
 */
package com.cytavel.userbundle.pay.model.entity;

import com.dalbelio.module.pay.data.PayProData;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayConfigData extends PayProData {


}
