/*
 * Pluggable expand action that OperationPos.expand2 calls when one is set.
 */
package com.cytavel.advertbundle.operationpos.basepos

interface ExpandBehavior {
    /**
     * 展开
     */
    fun expand()
}
