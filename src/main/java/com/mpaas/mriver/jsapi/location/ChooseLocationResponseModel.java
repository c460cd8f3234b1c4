/*
 * Result of a location choice; when success is false the bridge reports a cancellation, and
 * latitude and longitude stay 0.0 unless set.
 */
package com.mpaas.mriver.jsapi.location;

import com.mpaas.mriver.jsapi.executor.ResponseModel;

/**
 * Response model for choosing locations.
 *
 */
public class ChooseLocationResponseModel extends ResponseModel {
    public ChooseLocationResponseModel(String id) {
        super(id);
    }

    public boolean success;
    public String poiId;
    public String name;
    public String address;
    public String provinceName;
    public String adName;
    public String cityName;
    public double latitude = 0.0;
    public double longitude = 0.0;
}
