/*
 * Holds the times-card agreement text as one item.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

import java.io.Serializable;

/**
 * 用于存放 出行卡协议
 */
public class VTimesCardAgreement implements VTimesCardItem, Serializable{

    private String content;

}
