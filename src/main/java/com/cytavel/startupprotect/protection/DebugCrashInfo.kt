/*
 * Test-crash setting: which exception to throw, and at which startup point.
 */
package com.cytavel.startupprotect.protection

import java.io.Serializable

data class DebugCrashInfo(
    var crashType: Int = 0,
    var crashTimeType: Int = 0
) : Serializable
