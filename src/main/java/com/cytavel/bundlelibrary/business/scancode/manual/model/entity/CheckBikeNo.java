/*
 * Jackson-mapped result of a bike-number check, holding a status flag, the bike's type and a
 * missing-bike flag; unknown JSON fields are ignored.
 */
package com.cytavel.bundlelibrary.business.scancode.manual.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class CheckBikeNo {

    /**
     * Tab type values are separate bits (1, 2, 4), so they can be combined and tested with bitwise
     * operators.
     */
    public static final int TYPE_TAB_DEFAULT = 1;
    public static final int TYPE_TAB_ELECTRIC = 1 << 1;
    public static final int TYPE_TAB_EVEHICLE = 1 << 2;

    private boolean status;

    private int bikeType;
    private boolean missBike;       //为ture,表明停车点没有这辆单车
}
