/*
 * Converts points between the bd09, gcj02 and wgs84 systems named in the method comments, and bd09
 * and wgs84 convert to each other only by passing through gcj02. The gcj02/wgs84 steps leave alone
 * any point outside the box tested by isOutOfChina, and both build their shift from transformLat
 * and transformLon. The bd09/gcj02 steps always apply, so wgs84ToBd09 still shifts an out-of-box
 * point to bd09. The object keeps no state.
 */
package com.cytavel.mapbundle.util

object HLCoordinateUtils {

    private val X_PI = Math.PI * 3000.0 / 180.0
    private val PI = Math.PI
    private val EE = 0.00669342162296594323
    private val A = 6378245.0

    /**
     * Bounds are strict, so a point exactly on an edge counts as inside; for example longitude
     * 72.0 is out, 72.004 is in.
     */
    fun isOutOfChina(coordinate: HLCoordinate):Boolean{
        val lat = coordinate.latitude
        val lng = coordinate.longitude
        val outOfChina = lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271
        return outOfChina
    }

    /**
     * bd09(百度坐标系)转wgs84(gps真实坐标系)
     */
    fun bd09ToWgs84(coordinate: HLCoordinate):HLCoordinate{
        // The box check in gcj02ToWgs84 runs on the intermediate gcj02 point, not on the bd09
        // input.
        return gcj02ToWgs84(bd09ToGcj02(coordinate))
    }

    /**
     * wgs84转bd09
     */
    fun wgs84ToBd09(coordinate: HLCoordinate) = gcj02ToBd09(wgs84ToGcj02(coordinate))

    /**
     * gcj02(高德坐标系)转成bd09(百度坐标系)
     */
    fun gcj02ToBd09(coordinate: HLCoordinate):HLCoordinate{
        val latitude = coordinate.latitude
        val longitude = coordinate.longitude
        // Perturbs the radius and angle in polar form, then adds a fixed shift; for example (0,0)
        // gives z=0, so the result is lat 0.006, lon 0.0065.
        val z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * X_PI)
        val theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * X_PI)
        val tempLon = z * Math.cos(theta) + 0.0065
        val tempLat = z * Math.sin(theta) + 0.006
        return HLCoordinate(tempLat, tempLon)
    }

    /**
     * bd09(百度坐标系)转gcj02(高德坐标系)
     */
    fun bd09ToGcj02(coordinate: HLCoordinate):HLCoordinate{
        val latitude = coordinate.latitude
        val longitude = coordinate.longitude
        // Removes the fixed shift first; the example above, (0.006, 0.0065), comes back as exactly
        // (0,0) because x=y=0 makes z zero.
        val x = longitude - 0.0065
        val y = latitude - 0.006
        val z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI)
        val theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI)
        val tempLon = z * Math.cos(theta)
        val tempLat = z * Math.sin(theta)
        return HLCoordinate(tempLat, tempLon)
    }

    /**
     * wgs84(gps真实坐标系)转gcj02(高德坐标系)
     */
    fun wgs84ToGcj02(coordinate: HLCoordinate):HLCoordinate{
        // The same instance is returned, unshifted.
        if (isOutOfChina(coordinate)){
            return coordinate
        }else{
            val latitude = coordinate.latitude
            val longitude = coordinate.longitude
            // Both offsets are taken relative to (35, 105); input (35, 105) gives raw values of
            // -100 and 300.
            var dLat = transformLat(HLCoordinate(latitude - 35.0, longitude - 105.0))
            var dLon = transformLon(HLCoordinate(latitude - 35.0, longitude - 105.0))
            val radLat = latitude / 180.0 * PI
            var magic = Math.sin(radLat)
            magic = 1 - EE * magic * magic
            val sqrtMagic = Math.sqrt(magic)
            // Divides each raw offset by a latitude-dependent radius times PI/180 to get degrees.
            dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
            dLon = dLon * 180.0 / (A / sqrtMagic * Math.cos(radLat) * PI)
            val tempLat = latitude + dLat
            val tempLon = longitude + dLon
            return HLCoordinate(tempLat, tempLon)
        }

    }

    /**
     * gcj02(高德坐标系)转换为wgs84(gps真实坐标系)
     */
    fun gcj02ToWgs84(coordinate: HLCoordinate):HLCoordinate{
        if (isOutOfChina(coordinate)){
            return coordinate
        }else{
            val latitude = coordinate.latitude
            val longitude = coordinate.longitude
            var dLat = transformLat(HLCoordinate(latitude - 35.0, longitude - 105.0))
            var dLon = transformLon(HLCoordinate(latitude - 35.0, longitude - 105.0))
            val radLat = latitude / 180.0 * PI
            var magic = Math.sin(radLat)
            magic = 1 - EE * magic * magic
            val sqrtMagic = Math.sqrt(magic)
            dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
            dLon = dLon * 180.0 / (A / sqrtMagic * Math.cos(radLat) * PI)
            // Works out to latitude - dLat, subtracting the forward offset computed at the gcj02
            // point itself in one step.
            val tempLat = latitude * 2 - (latitude + dLat)
            val tempLon = longitude * 2 - (longitude + dLon)
            return HLCoordinate(tempLat, tempLon)
        }
    }

    /**
     * Raw latitude offset for a point already shifted by (-35, -105): a polynomial plus three sine
     * sums, each scaled by 2/3.
     */
    fun transformLat(coordinate: HLCoordinate): Double {
        val latitude = coordinate.latitude
        val longitude = coordinate.longitude
        var ret = -100.0 + 2.0 * longitude + 3.0 * latitude + 0.2 * latitude * latitude + 0.1 * longitude * latitude + 0.2 * Math.sqrt(Math.abs(longitude))
        ret += (20.0 * Math.sin(6.0 * longitude * PI) + 20.0 * Math.sin(2.0 * longitude * PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(latitude * PI) + 40.0 * Math.sin(latitude / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * Math.sin(latitude / 12.0 * PI) + 320 * Math.sin(latitude * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    /**
     * Same shape as transformLat, but it starts from 300 and uses longitude sines in its last two
     * sums.
     */
    fun transformLon(coordinate: HLCoordinate): Double {
        val latitude = coordinate.latitude
        val longitude = coordinate.longitude
        var ret = 300.0 + longitude + 2.0 * latitude + 0.1 * longitude * longitude + 0.1 * longitude * latitude + 0.1 * Math.sqrt(Math.abs(longitude))
        ret += (20.0 * Math.sin(6.0 * longitude * PI) + 20.0 * Math.sin(2.0 * longitude * PI)) * 2.0 / 3.0
        ret += (20.0 * Math.sin(longitude * PI) + 40.0 * Math.sin(longitude / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * Math.sin(longitude / 12.0 * PI) + 300.0 * Math.sin(longitude / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

}
