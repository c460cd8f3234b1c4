/*
 * Base for a loadable operation position: it holds the view or views, the metadata the helper
 * copies in and an optional caller bundle. Expanding, updating and appear or disappear events are
 * handed to optional behavior objects. Each of these calls does nothing while its behavior is
 * unset. Subclasses supply loading and cleanup.
 */
package com.cytavel.advertbundle.operationpos.basepos

import android.os.Bundle
import android.view.View

import com.cytavel.advertbundle.operationpos.LoadCallBack

import java.util.ArrayList

abstract class OperationPos {

    var view: View? = null

    var views: ArrayList<View>? = null

    var title = ""
    var moduleId = ""
    /**
     * -1 marks index and bike type as unassigned, and the helper overwrites both before loading.
     */
    var index = -1
    var bikeType = -1

    /**
     * 外部可以设置传参
     */
    var bundle: Bundle? = null


    // 行为相关
    private var expandBehavior: ExpandBehavior? = null
    fun setExpandBehavior(expandBehavior: ExpandBehavior) {
        this.expandBehavior = expandBehavior
    }

    fun expand2() {
        if (expandBehavior != null) {
            expandBehavior!!.expand()
        }
    }

    private var updateBehavior: UpdateBehavior? = null
    fun setUpdateBehavior(updateBehavior: UpdateBehavior) {
        this.updateBehavior = updateBehavior
    }

    /**
     * The callback defaults to null, so an update may run without reporting a result, and it is
     * passed unchanged to the behavior.
     */
    fun preUpdate(callBack: LoadCallBack? = null) {
        if (updateBehavior != null) {
            updateBehavior!!.update(callBack)
        }
    }

    private var lifecycleBehavior: LifecycleBehavior? = null
    fun setLifecycleBehavior(lifecycleBehavior: LifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior
    }

    /**
     * A null position is sent on as 0, so the behavior never receives null.
     */
    fun notifyAppear(position: Int?) {
        if (lifecycleBehavior != null) {
            lifecycleBehavior!!.onAppear(position ?: 0)
        }
    }

    fun notifyDisappear(position: Int?) {
        if (lifecycleBehavior != null) {
            lifecycleBehavior!!.onDisappear(position ?: 0)
        }
    }


    /************************* ********加载数据，对外接口**************************************/
    /**
     * 加载数据
     */
    abstract fun loadPosInfo(callBack: LoadCallBack? = null)

    /**
     * destroy
     */
    abstract fun onDestroy()


}
