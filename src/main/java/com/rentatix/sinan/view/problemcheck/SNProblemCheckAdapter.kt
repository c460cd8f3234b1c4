/*
 * Renders each OptionItem as a row with its name and a checkbox icon. The item's isHasCheck flag
 * selects both the text color and the icon, so the row's look always follows the data on rebind.
 */
package com.rentatix.sinan.view.problemcheck

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.rentatix.sinan.view.problemcheck.model.OptionItem

class SNProblemCheckAdapter(context: Context, data: MutableList<out OptionItem>) : BaseQuickAdapter<OptionItem, BaseViewHolder>(R.layout.sn_question_view, data) {

    override fun convert(holder: BaseViewHolder?, item: OptionItem) {
        bindOption(holder, item)
    }

    protected fun bindOption(holder: BaseViewHolder?, option: OptionItem) {
        // With a null holder both lookups are null, and every later call is skipped.
        val tv_question_content = holder?.getView<TextView>(R.id.tv_question_content)
        val img_question_checkbox = holder?.getView<ImageView>(R.id.img_question_checkbox)
        tv_question_content?.text = option.optionName

        // Checked options get the darker text color and unchecked ones grey, matching the checkbox
        // icon set below.
        if (option.isHasCheck) {
            tv_question_content?.setTextColor(mContext.getResources().getColor(R.color.sn_color_ff333333))
        } else {
            tv_question_content?.setTextColor(mContext.getResources().getColor(R.color.sn_color_ff999999))
        }

        img_question_checkbox?.setImageResource(if (option.isHasCheck) R.drawable.sn_question_checkbox_selected else R.drawable.sn_question_checkbox_unselect)
    }
}
