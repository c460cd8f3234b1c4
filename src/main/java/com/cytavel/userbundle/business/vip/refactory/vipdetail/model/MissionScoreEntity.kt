/*
 * Holds one score record: guid, task name, completion time, points.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.model

data class MissionScoreEntity(
    var guid: String? = null,
    var taskName: String? = null,
    var completeDate: Long = 0L,
    var point: Int = 0
)
