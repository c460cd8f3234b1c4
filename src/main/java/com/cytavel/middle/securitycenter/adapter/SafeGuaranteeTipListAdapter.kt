/*
 * Shows each item, expected to be a string or null, as the text of one tip row.
 */
package com.cytavel.middle.securitycenter.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R

class SafeGuaranteeTipListAdapter(resId: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(resId){

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindTip(helper, item as String?)
    }

    /**
     * 设置tip文字
     */
    protected fun bindTip(helper: BaseViewHolder?, s: String?) {
        // A null string leaves the TextView empty.
        helper?.getView<TextView>(R.id.tv_tip)?.text = s
    }

}
