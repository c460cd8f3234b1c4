/*
 * Records one shown dialog; equality across all three fields drives cache lookups.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.cache

data class MainDialogCacheInfo(var guid: String? = null, var type: Int = -1, var maxCount: Int = 0)
