package com.cytavel.advertbundle.operationpos.basepos

import com.cytavel.advertbundle.operationpos.LoadCallBack

/**
 * Strategy a position can hold for refreshing its content; preUpdate is a no-op when none is set.
 */
interface UpdateBehavior {
    /**
     * 更新
     */
    fun update(callBack: LoadCallBack?)
}
