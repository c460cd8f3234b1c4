/*
 * Holds a test id and an integer mark, with the action string filled in by default.
 */
package com.cytavel.versionupdate.entity

data class ReportUserBehaviorReq(
    val testId: String,
    val mark: Int,
    val action: String = "com.abtest.reportUserBehavior",
)
