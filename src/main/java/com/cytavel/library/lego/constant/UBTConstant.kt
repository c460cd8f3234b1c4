/*
 * Shared names for reported events and their field keys. They cover module loading state, module
 * and network performance durations, invalid modules at init, holder creation and binding, and
 * runs of continuous errors. STATE_ZERO to STATE_FOUR give plain integer values 0 to 4 for these
 * reports.
 */
package com.cytavel.library.lego.constant

const val STATE_ZERO = 0
const val STATE_ONE = 1
const val STATE_TWO = 2
const val STATE_THREE = 3
const val STATE_FOUR = 4

const val MODULE_LOADING_STATE_EVENT = "lego_module_loading_state"
const val MODULE_PERFORMANCE_EVENT = "lego_module_performance"
const val NETWORK_PERFORMANCE_EVENT = "lego_network_performance"
const val MODULE_KEY = "moduleKey"
const val MODULE_NAME = "moduleName"
const val TYPE = "type"
const val PAGE_KEY = "pageKey"
const val PLATFORM_LEGO = "platform_lego"
const val MODULE_STATE = "moduleState"
const val MODULE_INIT_DURATION = "moduleInitDuration"
const val MODULE_RENDERING_DURATION = "moduleRenderingDuration"
const val MODULE_RENDERING_DURATION_V2 = "moduleRenderingDurationV2"
const val MODULE_TOTAL_DURATION = "moduleTotalDuration"
const val MODULE_TOTAL_DURATION_V2 = "moduleTotalDurationV2"
const val MARK_DATA = "markData"
const val MESSAGE = "message"
const val CODE = "code"
const val DURATION = "duration"

/**
 * Event name plus the keys used to report which phase found a module invalid.
 */
const val MODULE_INVALID_EVENT = "lego_module_invalid"
const val MODULE_INVALID_INIT = "moduleInvalidInit"
const val MODULE_INVALID_CREATE_HOLDER = "moduleInvalidCreateHolder"
const val MODULE_INVALID_BIND_HOLDER = "moduleInvalidBindHolder"
const val MODULE_INVALID_BIND_DURATION = "moduleInvalidBindDuration"

/**
 * Event name for repeated failures, with its count carried under ERROR_COUNT.
 */
const val MODULE_CONTINUOUS_ERROR_EVENT = "lego_module_continuous_error"
const val ERROR_COUNT = "errorCount"
