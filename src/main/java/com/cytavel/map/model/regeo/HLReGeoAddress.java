package com.cytavel.map.model.regeo;

import com.cytavel.map.model.poi.HLPoiItem;

import java.util.List;

/**
 * The address of a looked-up position: the full address, its city and district with their codes,
 * and the points of interest around it.
 */
public class HLReGeoAddress {
    private final String formatAddress;
    private final String adCode;
    private final String cityCode;
    private final String cityName;
    private final String district;
    private final List<HLPoiItem> pois;

    public HLReGeoAddress(String formatAddress, String adCode, String cityCode, String cityName, String district,
                          List<HLPoiItem> pois) {
        this.formatAddress = formatAddress;
        this.adCode = adCode;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.district = district;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrict() {
        return district;
    }

    public List<HLPoiItem> getPois() {
        return pois;
    }
}
