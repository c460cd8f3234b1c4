package com.cytavel.advertbundle.utils

import com.cytavel.advertbundle.config.BusinessDepartment

/**
 * The business department (BusinessDepartment.businessDepartment) that an operation dialog asks
 * for when its caller gave no explicit tag; its state is the caller's bike type.
 */
object BusinessTypeUtils {

    /** Bike type 1 is the bike line, 2 the e-bike line (as ConvertHelper names them). */
    const val BIKE_TYPE_BIKE = 1
    const val BIKE_TYPE_EBIKE = 2

    /**
     * Any other state, the -1 of a caller without a bike type included, is the platform line,
     * the category OperationDialog reports under when it has no page.
     */
    @JvmStatic
    fun getBusinessType(state: Int): String = when (state) {
        BIKE_TYPE_BIKE -> BusinessDepartment.BIKE.businessDepartment
        BIKE_TYPE_EBIKE -> BusinessDepartment.EBIKE.businessDepartment
        else -> BusinessDepartment.PLATFORM.businessDepartment
    }
}
