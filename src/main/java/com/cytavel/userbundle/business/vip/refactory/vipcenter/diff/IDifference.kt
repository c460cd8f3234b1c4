/*
 * Supplies the string id BaseDiffCallBack uses to match items across lists.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.diff

interface IDifference {
    fun getUniqueId(): String
}
