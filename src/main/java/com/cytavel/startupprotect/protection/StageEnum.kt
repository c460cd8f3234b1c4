package com.cytavel.startupprotect.protection

/**
 * The stage within the watched scene (GroupEnum); NONE once monitoring is reset.
 */
enum class StageEnum {
    STARTUP,
    NONE
}
