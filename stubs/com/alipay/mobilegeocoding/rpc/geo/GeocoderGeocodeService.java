// Stand-in for the mobilegeocoding server (not served, can't be had here): answers a reverse-geocode
// request on the device with the platform Geocoder. The nearest address gives the address parts, the
// formatted address, its street as a road and its named place as a POI (with their distance from the
// asked point); no address (or no geocoder) gives status 0 with the reason in info.
package com.alipay.mobilegeocoding.rpc.geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.alipay.mobilegeocoding.rpc.geo.req.ReGeocodeRequestPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.POIPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodePB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB;
import com.alipay.mobilegeocoding.rpc.geo.resp.RoadInterPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.RoadPB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeocoderGeocodeService implements GeocodeService {
    private final Context context;

    public GeocoderGeocodeService(Context context) {
        this.context = context;
    }

    @Override
    public ReGeocodeResponsePB reverse(ReGeocodeRequestPB request) {
        ReGeocodeResponsePB response = new ReGeocodeResponsePB();
        response.status = 0;
        if (!Geocoder.isPresent()) {
            response.info = "no geocoder on this device";
            return response;
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(request.latitude, request.longitude, 1);
        } catch (IOException | IllegalArgumentException e) {
            response.info = "geocoder failed: " + e.getMessage();
            return response;
        }
        if (addresses == null || addresses.isEmpty()) {
            response.info = "no address for " + request.latitude + "," + request.longitude;
            return response;
        }
        Address address = addresses.get(0);
        double distance = address.hasLatitude() && address.hasLongitude()
                ? distanceTo(request, address.getLatitude(), address.getLongitude()) : 0;
        response.status = 1;
        response.formatAddress = formatAddress(address);
        response.reGeocode = reGeocode(address);
        response.roads = new ArrayList<>();
        if (!TextUtils.isEmpty(address.getThoroughfare())) {
            RoadPB road = new RoadPB();
            road.name = address.getThoroughfare();
            road.distance = distance;
            road.latitude = address.getLatitude();
            road.longitude = address.getLongitude();
            response.roads.add(road);
        }
        response.pois = new ArrayList<>();
        String place = address.getFeatureName();
        if (!TextUtils.isEmpty(place) && !place.equals(address.getSubThoroughfare())) {
            POIPB poi = new POIPB();
            poi.name = place;
            poi.address = response.formatAddress;
            poi.distance = distance;
            poi.latitude = address.getLatitude();
            poi.longitude = address.getLongitude();
            response.pois.add(poi);
        }
        response.roadInters = Collections.<RoadInterPB>emptyList();
        return response;
    }

    private static ReGeocodePB reGeocode(Address address) {
        ReGeocodePB pb = new ReGeocodePB();
        pb.country = address.getCountryName();
        pb.countryAdcode = address.getCountryCode();
        pb.province = address.getAdminArea();
        pb.city = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : address.getSubAdminArea();
        pb.county = address.getSubLocality();
        pb.town = address.getThoroughfare();
        String country = address.getCountryCode();
        pb.chineseMainLand = "CN".equalsIgnoreCase(country);
        pb.china = pb.chineseMainLand || "HK".equalsIgnoreCase(country)
                || "MO".equalsIgnoreCase(country) || "TW".equalsIgnoreCase(country);
        return pb;
    }

    private static String formatAddress(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }

    private static double distanceTo(ReGeocodeRequestPB request, double latitude, double longitude) {
        float[] result = new float[1];
        Location.distanceBetween(request.latitude, request.longitude, latitude, longitude, result);
        return result[0];
    }
}
