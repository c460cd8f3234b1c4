/*
 * Mutable coordinate with an optional POI id, passed between Android Location, AMap types and
 * Parcels. Equality and hashing look only at lat and lng, while the Parcel form carries all three
 * fields in a fixed order. The from overloads return null for null input.
 */
package com.cytavel.recommend.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

/**
 * 大约11m = lat 0.0001
 */
data class RecommendLatLng(
    override var lat: Double = 0.0, override var lng: Double = 0.0,
    override var poiId: String = ""
) : Parcelable, IRecommendLatLng {

    override fun toALatLng(): LatLng {
        return toALatLng(this)
    }

    override fun toLatLngPoint(): LatLonPoint {
        return LatLonPoint(lat, lng)
    }

    // 只比较经纬度
    override fun equals(other: Any?): Boolean {
        // Identity shortcut, then a strict class check, so other IRecommendLatLng implementations
        // never compare equal. poiId is ignored: (30.1, 120.2, "a") equals (30.1, 120.2, "b").
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RecommendLatLng
        if (lat != other.lat) return false
        return lng == other.lng
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so instances differing only in poiId get the
        // same hash.
        return lat.hashCode() * 31 + lng.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: lat, lng, then poiId.
        dest.writeDouble(lat)
        dest.writeDouble(lng)
        dest.writeString(poiId)
    }

    companion object {
        /**
         * Exposed as a static field because the Parcelable machinery looks up CREATOR by that
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendLatLng> =
            object : Parcelable.Creator<RecommendLatLng> {
                override fun createFromParcel(source: Parcel): RecommendLatLng {
                    return RecommendLatLng(
                        source.readDouble(),
                        source.readDouble(),
                        source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<RecommendLatLng?> {
                    return arrayOfNulls(size)
                }
            }

        fun toALatLng(lng: RecommendLatLng): LatLng {
            return LatLng(lng.lat, lng.lng)
        }

        fun from(loc: Location?): RecommendLatLng? {
            return if (loc == null) {
                null
            } else {
                val lng = RecommendLatLng()
                lng.lat = loc.latitude
                lng.lng = loc.longitude
                lng
            }
        }

        /**
         * Takes lat, lon and poiId from the POI; the other from overloads leave poiId empty.
         */
        fun from(latLng: RecommendPoi?): RecommendLatLng? {
            return if (latLng == null) {
                null
            } else {
                val lng = RecommendLatLng()
                lng.lat = latLng.lat
                lng.lng = latLng.lon
                lng.poiId = latLng.poiId
                lng
            }
        }

        fun from(latLng: LatLng?): RecommendLatLng? {
            return if (latLng == null) {
                null
            } else {
                val lng = RecommendLatLng()
                lng.lat = latLng.latitude
                lng.lng = latLng.longitude
                lng
            }
        }

        fun from(latLng: LatLonPoint?): RecommendLatLng? {
            return if (latLng == null) {
                null
            } else {
                val lng = RecommendLatLng()
                lng.lat = latLng.latitude
                lng.lng = latLng.longitude
                lng
            }
        }

        /**
         * Never returns null: a null location maps to (0.0, 0.0).
         */
        fun fromAMapLocation(loc: AMapLocation?): RecommendLatLng {
            return RecommendLatLng(
                lat = loc?.latitude ?: 0.0,
                lng = loc?.longitude ?: 0.0
            )
        }
    }
}
