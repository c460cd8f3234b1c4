/*
 * Fills an explanatory card for either burned calories or reduced carbon emissions and hosts it in
 * a dialog. A caller runs one setupUI4 method to set the background, icon, titles, item image,
 * accent color and result with its unit. It then wraps the view with asBottomDialog or asDialog
 * and shows the returned dialog. Each wrapper installs this view as content and rebinds tvClose,
 * so the close button dismisses the dialog built most recently.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.ShareDialog
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import kotlinx.android.synthetic.main.view_traveldata_summary_desc.view.*

class TravelDataSummaryDescView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mOnCloseClickListener: OnCloseClickListener? = null

    init {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // synthetic view references used below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.view_traveldata_summary_desc, this)
    }

    fun asBottomDialog(): BottomSheetDialog {
        val bottomSheetDialog = BottomSheetDialog(context, R.style.TravelDataBottomSheetDialogStyle)
        // A ColorDrawable of 0 is fully transparent, so only the card's own background drawable
        // shows behind the sheet.
        bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        bottomSheetDialog.setContentView(this)
        // The close tap checks isShowing first, so a tap while the sheet is not showing does
        // nothing.
        tvClose.setOnClickListener {
            if(bottomSheetDialog.isShowing){
                bottomSheetDialog.dismiss()
            }
        }
        return bottomSheetDialog
    }

    fun asDialog(): Dialog {
        val dialog = ShareDialog(context)
        dialog.setContentView(this)
        tvClose.setOnClickListener {
            if(dialog.isShowing){
                dialog.dismiss()
            }
        }
        return dialog
    }


    // Single-item calorie variant: the image loads from thingUrl into ivThing, and the result is
    // labelled in kilocalories with the calorie background and icon.
    fun setupUI4Calorie(thingUrl: String?, thingName: String?, num: String?) {
        clWhole.setBackgroundResource(R.drawable.shape_bg_traveldata_summary_desc_calorie)
        ivCalorie.visible()
        ivCarbon.gone()
        tvTitle.text = "消耗卡路里说明"
        tvSubTitle.text = "消耗卡路里来自于单车出行"
        ImageLoaderManager.loadImageFromUrl(thingUrl, ivThing)
        tvThing.text = thingName
        tvThingNum.setTextColor(Color.parseColor("#EE8C02"))
        tvResultNum.text = num
        tvResultUnit.text = "千卡"
    }

    // Fills the first row exactly as setupUI4Calorie does, then reveals clContent2 and fills a
    // second row from the ...2 arguments with the same color and kilocalorie unit.
    fun setupUI4Calorie2(thingUrl: String?, thingName: String?, num: String?, thingUrl2: String?, thingName2: String?, num2: String?) {
        clWhole.setBackgroundResource(R.drawable.shape_bg_traveldata_summary_desc_calorie)
        ivCalorie.visible()
        ivCarbon.gone()
        tvTitle.text = "消耗卡路里说明"
        tvSubTitle.text = "消耗卡路里来自于单车出行"
        ImageLoaderManager.loadImageFromUrl(thingUrl, ivThing)
        tvThing.text = thingName
        tvThingNum.setTextColor(Color.parseColor("#EE8C02"))
        tvResultNum.text = num
        tvResultUnit.text = "千卡"

        clContent2.visible()
        ImageLoaderManager.loadImageFromUrl(thingUrl2, ivThing2)
        tvThing2.text = thingName2
        tvThingNum2.setTextColor(Color.parseColor("#EE8C02"))
        tvResultNum2.text = num2
        tvResultUnit2.text = "千卡"
    }

    // Carbon variant: swaps the background and icon pair that the calorie methods set, uses its
    // own accent color, and labels the result in kilograms.
    fun setupUI4Carbon(thingUrl: String?, thingName: String?, num: String?) {
        clWhole.setBackgroundResource(R.drawable.shape_bg_traveldata_summary_desc_carbon)
        ivCalorie.gone()
        ivCarbon.visible()
        tvTitle.text = "减少碳排放说明"
        tvSubTitle.text = "碳排放计算单车、助力车、顺风车订单"
        ImageLoaderManager.loadImageFromUrl(thingUrl, ivThing)
        tvThing.text = thingName
        tvThingNum.setTextColor(Color.parseColor("#02B357"))
        tvResultNum.text = num
        tvResultUnit.text = "千克"
    }

    interface OnCloseClickListener {
        fun onCancel()
    }

}
