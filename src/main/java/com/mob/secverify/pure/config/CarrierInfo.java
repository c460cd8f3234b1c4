/*
 * Holds one carrier entry per slot (name, value, enabled flag) and keeps two process-wide tables
 * of such entries, primary and secondary, in static fields that callers set and read directly.
 */
package com.mob.secverify.pure.config;

import android.util.SparseArray;

public class CarrierInfo {
    public int slot;
    public String name;
    public String value;
    public boolean enabled;

    /**
     * Keyed by int and null until the matching setter runs; the setter stores the array reference
     * it is given.
     */
    private static SparseArray<CarrierInfo> primaryInfos;
    private static SparseArray<CarrierInfo> secondaryInfos;

    public CarrierInfo(int slot, String carrier, String value, boolean enabled) {
        this.slot = slot;
        this.name = carrier;
        this.value = value;
        this.enabled = enabled;
    }

    public static SparseArray<CarrierInfo> getPrimaryInfos() {
        return primaryInfos;
    }

    public static void setPrimaryInfos(SparseArray<CarrierInfo> primaryInfos) {
        CarrierInfo.primaryInfos = primaryInfos;
    }

    public static SparseArray<CarrierInfo> getSecondaryInfos() {
        return secondaryInfos;
    }

    public static void setSecondaryInfos(SparseArray<CarrierInfo> secondaryInfos) {
        CarrierInfo.secondaryInfos = secondaryInfos;
    }
}
