package com.mpaas.mriver.jsapi.city;

import com.mpaas.mriver.jsapi.city.view.City;
import com.mpaas.mriver.jsapi.executor.ResponseModel;

/**
 * Response model for choosing a city.
 */
public class ChooseCityResponseModel extends ResponseModel {
    public ChooseCityResponseModel(String id) {
        super(id);
    }

    /**
     * When false, no city was chosen and city stays null.
     */
    public boolean success;
    public City city;
}
