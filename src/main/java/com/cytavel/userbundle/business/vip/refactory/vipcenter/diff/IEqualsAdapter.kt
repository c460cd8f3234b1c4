/*
 * Marks items whose equals BaseDiffCallBack uses to detect changed contents.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.diff

interface IEqualsAdapter {
    override fun equals(other: Any?): Boolean
}
