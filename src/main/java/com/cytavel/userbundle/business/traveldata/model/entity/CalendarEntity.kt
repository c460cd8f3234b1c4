/*
 * Holds one user's travel statistics for the week, month, year and all-time periods, along with
 * mileage figures, raw JSON detail objects for the week, month and year, and display fields. It is
 * a plain mutable holder that implements Serializable, so it can be passed through Java
 * serialization with its default values in place.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

class CalendarEntity : Serializable {
    var outSideMileage = 0f
    var limitMileage = 0
    var maxMileage = 0f

    /**
     * These fastjson objects are nullable and stay null until they are assigned.
     */
    var monthDetail: JSONObject? = null
    var weekDetail: JSONObject? = null
    var yearDetail: JSONObject? = null

    /**
     * Counts and amounts are stored as strings that default to "0", while the description fields
     * and dslUrl default to "".
     */
    var weekMileage: String? = "0"
    var monthOrderCount: String? = "0"
    var weekOrderCount: String? = "0"
    var yearBurnCalories: String? = "0"
    var yearCarbonEmission: String? = "0"
    var monthMileage: String? = "0"
    var monthDesc: String? = ""
    var weekOrderDays: String? = "0"
    var weekBurnCalories: String? = "0"
    var yearOrderCount: String? = "0"
    var weekCarbonEmission: String? = "0"
    var yearMileage: String? = "0"
    var dslUrl: String? = ""
    var monthCarbonEmission: String? = "0"
    var weekDesc: String? = ""
    var monthOrderDays: String? = "0"
    var yearOrderDays: String? = "0"
    var yearDesc: String? = ""
    var monthBurnCalories: String? = "0"
    var totalCarbonEmission: String? = "0"
    var totalBurnCalories: String? = "0"
    var totalMakeMoney: String? = "0"
    var weekMakeMoney: String? = "0"
    var monthMakeMoney: String? = "0"
    var yearMakeMoney: String? = "0"
    var totalMileage: String? = "0"
    var totalOrderCount: String? = "0"
    var totalDesc: String? = ""
    var totalOrderDays: String? = "0"
    var outTitle = ""
    var imageType = 1
}
