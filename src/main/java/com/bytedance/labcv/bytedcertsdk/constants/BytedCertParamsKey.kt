/*
 * String keys for certification parameters: ID card name and number, a base64 binary payload,
 * liveness trial and timeout limits, and risk-liveness type, motion count and motion lists.
 */
package com.bytedance.labcv.bytedcertsdk.constants

object BytedCertParamsKey {
    const val KEY_IDCARD_NAME = "idcard_name"
    const val KEY_IDCARD_NO = "idcard_no"
    const val KEY_BINARY_DATA_BASE64 = "binary_data_base64"

    const val KEY_MAX_LIVENESS_TRIAL = "max_liveness_trial"
    const val KEY_LIVENESS_TIMEOUT = "liveness_timeout"

    const val KEY_RISK_LIVENESS_TYPE = "risk_liveness_type"
    const val KEY_RISK_MOTION_COUNT = "risk_motion_count"
    const val KEY_RISK_MOTION_LIST = "risk_motion_list"
    const val KEY_RISK_FIXED_MOTION_LIST = "risk_fixed_motion_list"
}
