/*
 * A quick adapter shows each use-guide option as one row of sn_item_useguide_view and writes the
 * option name into the row's content text view. convert hands every bound row to bindItem, and a
 * null holder leaves the row untouched.
 */
package com.rentatix.sinan.view.useguide

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.rentatix.sinan.view.useguide.model.UseGuideOptionItem

class SNUseGuideAdapter(context : Context, data : List<UseGuideOptionItem>?) : BaseQuickAdapter<UseGuideOptionItem, BaseViewHolder>(
    R.layout.sn_item_useguide_view, data) {

    protected fun bindItem(holder : BaseViewHolder?, item : UseGuideOptionItem) {
        val tvContent = holder?.getView<TextView>(R.id.tv_useguide_content)
        tvContent?.text = item.optionName
    }

    override fun convert(helper: BaseViewHolder?, item: UseGuideOptionItem) {
        bindItem(helper, item)
    }

}
