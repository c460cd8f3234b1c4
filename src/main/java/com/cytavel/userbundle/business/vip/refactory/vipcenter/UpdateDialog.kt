/*
 * Shows a level-upgrade dialog built from a LevelEntity passed in the arguments under the key
 * "entity". It fills an icon, a title prefixed to the level name and a description, and wires a
 * button that dismisses it. setupDialogConfig sizes the window to 300dp wide with wrapped height.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.LevelEntity
import com.hello.pet.R

class UpdateDialog : BaseDialogFragment() {
    override val contentViewId: Int
        get() = R.layout.vip_dialog_update

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are bound here rather than in initView, which is left empty; without an entity,
        // only the button listener is set.
        val entity: LevelEntity? = arguments?.getParcelable("entity")
        entity?.let {
            it.levelIcon?.let { levelIcon ->
                view?.findViewById<ImageView>(R.id.levelIv)!!.loadImageUrl(levelIcon)
            }
            view?.findViewById<TextView>(R.id.levelTv)!!.text = "恭喜升为" + it.levelName
            view?.findViewById<TextView>(R.id.levelDescTv)!!.text = it.upgradeDesc
        }
        view?.findViewById<TextView>(R.id.levelBtn)!!
            .setOnClickListener { dismiss() }
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun setupDialogConfig(dialog: Dialog?) {
        val params = dialog?.window?.attributes
        if (params != null) {
            params.width = dpToPx(300f).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = params
        }
    }

    private fun dpToPx(dp: Float): Float {
        // Adds 0.5 so the later toInt rounds to nearest: 300dp at density 2.0 gives 600.5, which
        // becomes 600; at density 1.5 it gives 450.5, which becomes 450.
        return dp * resources.displayMetrics.density + 0.5f
    }
}
