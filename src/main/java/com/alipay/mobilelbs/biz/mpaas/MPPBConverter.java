/*
 * Converts reverse-geocoding protobuf objects from the mobilegeocoding package into two kinds of
 * output: the mobilelbs RPC protobuf types, or the map model types such as ReGeocodeResult,
 * PoiItem, RegeocodeRoad and Crossroad. Each list converter loops over a per-item converter, and
 * every list converter returns a new list, empty for null or empty input. Two entry points walk a
 * whole response through these converters. convertReGeocodeResponsePB copies protobuf to protobuf,
 * while convertReGeocodeResult builds the map model and logs failures one section at a time. All
 * methods are static, and the only shared field is the constant log tag.
 */
package com.alipay.mobilelbs.biz.mpaas;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.Crossroad;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.RegeocodeRoad;
import com.alipay.mobile.map.model.geocode.StreetNumber;
import com.alipay.mobilegeocoding.rpc.geo.req.ReGeocodeRequestPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodePB;
import com.alipay.mobilegeocoding.rpc.geo.resp.RoadInterPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.RoadPB;
import com.alipay.mobilelbs.rpc.geo.resp.ReGeocodeResponsePB;

import java.util.ArrayList;
import java.util.List;

public class MPPBConverter {
    /**
     * Tag passed to the trace logger for every error caught in convertReGeocodeResult.
     */
    public static final String TAG = "com.alipay.mobilelbs.biz.mpaas.MPPBConverter";

    /**
     * Returns the most specific non-empty adcode, trying town, then county, city, province and
     * country. For example, with townAdcode empty and both countyAdcode and cityAdcode set, the
     * county code wins. Null input or all-empty codes give "" rather than null.
     */
    public static String convertAdCode(ReGeocodePB extensions) {
        if (extensions == null) {
            return "";
        }
        if (!TextUtils.isEmpty(extensions.townAdcode)) {
            return extensions.townAdcode;
        }
        if (!TextUtils.isEmpty(extensions.countyAdcode)) {
            return extensions.countyAdcode;
        }
        if (!TextUtils.isEmpty(extensions.cityAdcode)) {
            return extensions.cityAdcode;
        }
        if (!TextUtils.isEmpty(extensions.provinceAdcode)) {
            return extensions.provinceAdcode;
        }
        if (!TextUtils.isEmpty(extensions.countryAdcode)) {
            return extensions.countryAdcode;
        }
        return "";
    }

    /**
     * A null input gives a blank Crossroad, never null, so convertCrossroads keeps one entry per
     * input element. A null distance makes floatValue throw NullPointerException, which
     * convertReGeocodeResult catches, leaving its crossroads unset.
     */
    public static Crossroad convertCrossroad(RoadInterPB r) {
        Crossroad c = new Crossroad();
        if (r == null) {
            return c;
        }
        c.setDirection(r.direction);
        c.setDistance(r.distance.floatValue());
        c.setFirstRoadId(r.firstId);
        c.setFirstRoadName(r.firstName);
        c.setSecondRoadId(r.secondId);
        c.setSecondRoadName(r.secondName);
        return c;
    }

    /**
     * Keeps input order, and a null element becomes a blank Crossroad.
     */
    public static List<Crossroad> convertCrossroads(List<RoadInterPB> roadInters) {
        if (roadInters == null || roadInters.isEmpty()) {
            return new ArrayList<>();
        }
        List<Crossroad> crossroads = new ArrayList<>();
        for (RoadInterPB r : roadInters) {
            crossroads.add(convertCrossroad(r));
        }
        return crossroads;
    }

    /**
     * Copies field by field across the two packages: businessArea goes into bussinessname and tel
     * into tels. A null input gives an empty POIPB instead of null.
     */
    public static com.alipay.mobilelbs.rpc.geo.resp.POIPB convertPOI(com.alipay.mobilegeocoding.rpc.geo.resp.POIPB poi) {
        com.alipay.mobilelbs.rpc.geo.resp.POIPB lbsPOI = new com.alipay.mobilelbs.rpc.geo.resp.POIPB();
        if (poi == null) {
            return lbsPOI;
        }
        lbsPOI.address = poi.address;
        lbsPOI.bussinessname = poi.businessArea;
        lbsPOI.direction = poi.direction;
        lbsPOI.distance = poi.distance;
        lbsPOI.id = poi.id;
        lbsPOI.latitude = poi.latitude;
        lbsPOI.longitude = poi.longitude;
        lbsPOI.name = poi.name;
        lbsPOI.tels = poi.tel;
        lbsPOI.type = poi.type;
        return lbsPOI;
    }

    /**
     * Keeps input order, and null elements become empty POIPB objects through convertPOI.
     */
    public static List<com.alipay.mobilelbs.rpc.geo.resp.POIPB> convertPOIS(List<com.alipay.mobilegeocoding.rpc.geo.resp.POIPB> pois) {
        if (pois == null || pois.isEmpty()) {
            return new ArrayList<>();
        }
        List<com.alipay.mobilelbs.rpc.geo.resp.POIPB> roads = new ArrayList<>();
        for (com.alipay.mobilegeocoding.rpc.geo.resp.POIPB p : pois) {
            roads.add(convertPOI(p));
        }
        return roads;
    }

    /**
     * Unlike most converters here, this returns null for null input, so callers may see a null
     * regeocode. countryAdcode is stored as countryCode and town as township.
     */
    public static com.alipay.mobilelbs.rpc.geo.resp.ReGeocodePB convertReGeocodePB(
            ReGeocodePB regeocode) {
        if (regeocode == null) {
            return null;
        }
        com.alipay.mobilelbs.rpc.geo.resp.ReGeocodePB r = new com.alipay.mobilelbs.rpc.geo.resp.ReGeocodePB();
        r.country = regeocode.country;
        r.countryCode = regeocode.countryAdcode;
        r.province = regeocode.province;
        r.provinceAdcode = regeocode.provinceAdcode;
        r.provinceSimpleName = regeocode.provinceSimpleName;
        r.city = regeocode.city;
        r.cityAdcode = regeocode.cityAdcode;
        r.citySimpleName = regeocode.citySimpleName;
        r.township = regeocode.town;
        r.chineseMainLand = regeocode.chineseMainLand;
        r.china = regeocode.china;
        return r;
    }

    /**
     * Carries only areaLevel, latitude and longitude into the geocoding request. There is no null
     * check, so a null argument throws NullPointerException.
     */
    public static ReGeocodeRequestPB convertReGeocodeRequestPB(
            com.alipay.mobilelbs.rpc.geo.req.ReGeocodeRequestPB reGeocodeRequestPB) {
        ReGeocodeRequestPB r = new ReGeocodeRequestPB();
        r.areaLevel = reGeocodeRequestPB.areaLevel;
        r.latitude = reGeocodeRequestPB.latitude;
        r.longitude = reGeocodeRequestPB.longitude;
        return r;
    }

    /**
     * The pois, roadInters and roads lists always come back non-null from their converters, but
     * regeocode is null when the response has none. A null argument throws NullPointerException.
     */
    public static ReGeocodeResponsePB convertReGeocodeResponsePB(
            com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB reGeocodeResponsePB) {
        ReGeocodeResponsePB r = new ReGeocodeResponsePB();
        r.formatAddress = reGeocodeResponsePB.formatAddress;
        r.info = reGeocodeResponsePB.info;
        r.pois = convertPOIS(reGeocodeResponsePB.pois);
        r.roadInters = convertRoadInters(reGeocodeResponsePB.roadInters);
        r.status = reGeocodeResponsePB.status;
        r.roads = convertRoads(reGeocodeResponsePB.roads);
        r.regeocode = convertReGeocodePB(reGeocodeResponsePB.reGeocode);
        return r;
    }

    /**
     * Builds the map model section by section, each in its own try block. A failure in one section
     * is logged and leaves only that section at its default, so a partly filled result is still
     * returned.
     */
    public static ReGeocodeResult convertReGeocodeResult(
            com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB geocodeRes) {
        ReGeocodeResult reg = new ReGeocodeResult();
        // One try covers the whole administrative block, so an exception in any setter leaves the
        // setters after it unapplied. adcode comes from convertAdCode's most-specific fallback,
        // not from one fixed level.
        if (geocodeRes.reGeocode != null) {
            try {
                reg.setCity(geocodeRes.reGeocode.city);
                reg.setCityCode(geocodeRes.reGeocode.cityAdcode);
                reg.setFormatAddress(geocodeRes.formatAddress);
                reg.setProvince(geocodeRes.reGeocode.province);
                reg.setProvinceAdCode(geocodeRes.reGeocode.provinceAdcode);
                reg.setTownship(geocodeRes.reGeocode.town);
                reg.setAdcode(convertAdCode(geocodeRes.reGeocode));
                reg.setChineseMainLand(geocodeRes.reGeocode.chineseMainLand);
                reg.setCountryCode(geocodeRes.reGeocode.countryAdcode);
                reg.setCountry(geocodeRes.reGeocode.country);
                reg.setCitySimpleName(geocodeRes.reGeocode.citySimpleName);
                // This StreetNumber holds only the town name. It is replaced by the
                // setStreetNumber call after the list sections unless that call throws.
                StreetNumber sn = new StreetNumber();
                sn.setStreet(geocodeRes.reGeocode.town);
                reg.setStreetNumber(sn);
                reg.setChina(geocodeRes.reGeocode.china);
                reg.setCityAdcode(geocodeRes.reGeocode.cityAdcode);
                reg.setDistrict(geocodeRes.reGeocode.county);
                reg.setDistrictAdcode(geocodeRes.reGeocode.countyAdcode);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        // A null distance, latitude or longitude in any POI throws out of the list converter, so
        // setPois is never called and the POI list stays at its default.
        try {
            reg.setPois(convertReGeocodeResultPOIS(geocodeRes.pois));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        try {
            reg.setRoads(convertReGeocodeRoads(geocodeRes.roads));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        try {
            reg.setCrossroads((convertCrossroads(geocodeRes.roadInters)));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        // convertReGeocodeResultStreetNumber returns an empty StreetNumber when reGeocode is null,
        // so a StreetNumber is set even without administrative data.
        try {
            reg.setStreetNumber(convertReGeocodeResultStreetNumber(geocodeRes.reGeocode));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        return reg;
    }

    /**
     * The address fills both adName and snippet, and the title is set twice with the same name.
     * The distance is cut toward zero by the int cast: 12.9 becomes 12. Unboxing a null distance,
     * latitude or longitude throws NullPointerException. A null input gives a blank PoiItem.
     */
    public static PoiItem convertReGeocodeResultPOI(com.alipay.mobilegeocoding.rpc.geo.resp.POIPB p) {
        PoiItem pi = new PoiItem();
        if (p == null) {
            return pi;
        }
        pi.setAdName(p.address);
        pi.setSnippet(p.address);
        pi.setDirection(p.direction);
        pi.setTitle(p.name);
        pi.setDistance((int) p.distance.doubleValue());
        pi.setLatLonPoint(new LatLonPoint(p.latitude.doubleValue(), p.longitude.doubleValue()));
        pi.setPoiId(p.id);
        pi.setTitle(p.name);
        pi.setTypeDes(p.type);
        pi.setTel(p.tel);
        return pi;
    }

    /**
     * Keeps input order, and null elements become blank PoiItem objects.
     */
    public static List<PoiItem> convertReGeocodeResultPOIS(List<com.alipay.mobilegeocoding.rpc.geo.resp.POIPB> pois) {
        if (pois == null || pois.isEmpty()) {
            return new ArrayList<>();
        }
        List<PoiItem> roads = new ArrayList<>();
        for (com.alipay.mobilegeocoding.rpc.geo.resp.POIPB p : pois) {
            roads.add(convertReGeocodeResultPOI(p));
        }
        return roads;
    }

    /**
     * Uses the town name as the street and townAdcode as the number. A null input gives an empty
     * StreetNumber rather than null.
     */
    private static StreetNumber convertReGeocodeResultStreetNumber(ReGeocodePB reGeocodePB) {
        StreetNumber streetNumber = new StreetNumber();
        if (reGeocodePB == null) {
            return streetNumber;
        }
        streetNumber.setStreet(reGeocodePB.town);
        streetNumber.setNumber(reGeocodePB.townAdcode);
        return streetNumber;
    }

    /**
     * A null input returns the blank r. Otherwise a second object is filled and returned.
     */
    public static RegeocodeRoad convertReGeocodeRoad(RoadPB roadPB) {
        RegeocodeRoad r = new RegeocodeRoad();
        if (roadPB == null) {
            return r;
        }
        RegeocodeRoad regeocodeRoad = new RegeocodeRoad();
        regeocodeRoad.setDirection(roadPB.direction);
        // The distance goes from double to text to float: 35.5 becomes "35.5" and then 35.5f. A
        // null distance throws NullPointerException before the parse.
        regeocodeRoad.setDistance(Float.parseFloat(String.valueOf(roadPB.distance.doubleValue())));
        regeocodeRoad.setId(roadPB.id);
        regeocodeRoad.setLatLngPoint(new LatLonPoint(roadPB.latitude.doubleValue(), roadPB.longitude.doubleValue()));
        regeocodeRoad.setName(roadPB.name);
        return regeocodeRoad;
    }

    /**
     * Keeps input order, and null elements become blank RegeocodeRoad objects.
     */
    public static List<RegeocodeRoad> convertReGeocodeRoads(List<RoadPB> roads) {
        if (roads == null || roads.isEmpty()) {
            return new ArrayList<>();
        }
        List<RegeocodeRoad> regeocodeRoads = new ArrayList<>();
        for (RoadPB r : roads) {
            regeocodeRoads.add(convertReGeocodeRoad(r));
        }
        return regeocodeRoads;
    }

    /**
     * Returns null for null input, so the list from convertRoads can hold null entries, unlike the
     * other list converters.
     */
    public static com.alipay.mobilelbs.rpc.geo.resp.RoadPB convertRoad(RoadPB r) {
        if (r == null) {
            return null;
        }
        com.alipay.mobilelbs.rpc.geo.resp.RoadPB road = new com.alipay.mobilelbs.rpc.geo.resp.RoadPB();
        road.direction = r.direction;
        road.distance = r.distance;
        road.id = r.id;
        road.latitude = r.latitude;
        road.longitude = r.longitude;
        road.name = r.name;
        return road;
    }

    /**
     * Copies latitude and longitude along with the road ids and names. A null input gives a blank
     * object, never null.
     */
    public static com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB convertRoadInterPB(
            RoadInterPB roadInterPB) {
        com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB road = new com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB();
        if (roadInterPB == null) {
            return road;
        }
        road.direction = roadInterPB.direction;
        road.distance = roadInterPB.distance;
        road.firstId = roadInterPB.firstId;
        road.firstName = roadInterPB.firstName;
        road.latitude = roadInterPB.latitude;
        road.longitude = roadInterPB.longitude;
        road.secondId = roadInterPB.secondId;
        road.secondName = roadInterPB.secondName;
        return road;
    }

    /**
     * The list is created before the check, so null or empty input returns it empty, matching the
     * other list converters.
     */
    public static List<com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB> convertRoadInters(
            List<RoadInterPB> roadInters) {
        List<com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB> crossroads = new ArrayList<>();
        if (roadInters != null && !roadInters.isEmpty()) {
            for (RoadInterPB r : roadInters) {
                crossroads.add(convertRoadInterPB(r));
            }
        }
        return crossroads;
    }

    /**
     * Null elements pass through convertRoad and are stored as null entries in the returned list.
     */
    public static List<com.alipay.mobilelbs.rpc.geo.resp.RoadPB> convertRoads(List<RoadPB> roads) {
        List<com.alipay.mobilelbs.rpc.geo.resp.RoadPB> roadList = new ArrayList<>();
        if (roads != null && !roads.isEmpty()) {
            for (RoadPB r : roads) {
                roadList.add(convertRoad(r));
            }
        }
        return roadList;
    }
}
