/*
 * Holds one times card: its id, start and expiry times, remaining uses and a status.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

import java.io.Serializable;

public class TimesCard implements Serializable {

    /**
     * Status codes for the status field; 0 is also the field's default, so an unset status reads
     * as STATUS_USING.
     */
    public static final int STATUS_USING = 0;
    public static final int STATUS_UN_USE = 1;
    public static final int STATUS_UN_ACTIVE = 2;

    /**
     * 次卡uuid
     */
    private String guid;

    /**
     * 次卡到期时间
     */
    private long expireDate;

    /**
     * 次卡起始时间
     */
    private long startTime;

    /**
     * 次卡剩余次数
     */
    private int remainTimes;

    /**
     * 次卡状态,取值见 STATUS_*
     */
    private int status;

}
