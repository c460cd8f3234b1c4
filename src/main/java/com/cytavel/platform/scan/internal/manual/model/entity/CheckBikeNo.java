/*
 * Response entity for a bike lookup holding a type, a missing flag and a status flag; the manual
 * presenter treats the bike as found only when status is true. Unknown JSON fields are ignored.
 */
package com.cytavel.platform.scan.internal.manual.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckBikeNo {


    public static final int TYPE_TAB_DEFAULT = 1;


    public static final int TYPE_TAB_ELECTRIC = 2;

    /**
     * Compared against bikeType by the manual presenter: a match shows STATE_SCENIC (21), and any
     * other found type shows STATE_ELECTRIC.
     */
    public static final int TYPE_TAB_SCENIC = 31;

    public static final int TYPE_TAB_EVEHICLE = 4;



    private int bikeType;

    private boolean missBike;

    private boolean status;

    public int getBikeType() {
        return bikeType;
    }

    public boolean isMissBike() {
        return missBike;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBikeType(int bikeType) {
        this.bikeType = bikeType;
    }

    public void setMissBike(boolean missBike) {
        this.missBike = missBike;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
