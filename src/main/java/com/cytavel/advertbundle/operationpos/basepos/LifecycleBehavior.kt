/*
 * Appear and disappear hooks that OperationPos forwards to, with null positions turned into 0.
 */
package com.cytavel.advertbundle.operationpos.basepos

interface LifecycleBehavior {
    /**
     * 出现
     */
    fun onAppear(position: Int)

    /**
     * 消失
     */
    fun onDisappear(position: Int)
}
