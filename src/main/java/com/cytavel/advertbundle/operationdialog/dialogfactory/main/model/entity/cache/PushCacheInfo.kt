/*
 * Holds a push record's guid and activity end time as nullable, mutable strings.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.cache

data class PushCacheInfo(
    var guid: String? = null,

    var activityEndTime: String? = null
)
