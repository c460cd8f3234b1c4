/*
 * Four vehicle kinds, each paired with a lowercase string tag that getV returns.
 */
package com.cytavel.platform.scan.kernal.bean;

public enum BikeTypeEnum {

    /**
     * 未知
     */
    Unknow("unknow"),
    /**
     * 单车
     */
    Bike("bike"),
    /**
     * 助力车
     */
    EBike("ebike"),
    /**
     * 电动车
     */
    Evehicle("evehicle");

    BikeTypeEnum(String value) {
        this.value = value;
    }

    String value;

    public String getV() {
        return value;
    }
}
