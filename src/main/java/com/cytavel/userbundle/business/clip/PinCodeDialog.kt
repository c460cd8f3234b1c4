/*
 * Shows a matched pin code command as a dialog. The `MatchEntity` travels in the fragment
 * arguments under "entity". `initView` reads it back, fills in the title, text and button, and
 * tracks each click before acting. The button hands the entity's link to `onClickBtn`, and the
 * close icon dismisses the dialog.
 */
package com.cytavel.userbundle.business.clip

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cytavel.adapter.compose.utils.DpUtils
import com.cytavel.userbundle.business.clip.model.MatchEntity

class PinCodeDialog : BasePinCodeDialog() {

    companion object {
        /**
         * Keeping the entity in the arguments lets it survive the fragment being recreated.
         */
        fun newInstance(entity: MatchEntity): PinCodeDialog {
            val dialog = PinCodeDialog()
            val bundle = Bundle().apply {
                putParcelable("entity", entity)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    override val contentViewId: Int
        get() = com.hello.pet.R.layout.pin_code_dialog_toast

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // This is null if the dialog was made without `newInstance`; then no text is set and no
        // listeners are wired.
        val entity = arguments?.getParcelable<MatchEntity>("entity")
        entity?.let {
            rootView.findViewById<TextView>(com.hello.pet.R.id.titleTv).text = it.commandName
            rootView.findViewById<TextView>(com.hello.pet.R.id.contentTv).text = it.boxText

            rootView.findViewById<TextView>(com.hello.pet.R.id.button).text = it.buttonText
            // The click is tracked before the link is handed to `onClickBtn`.
            rootView.findViewById<TextView>(com.hello.pet.R.id.button).setOnClickListener { view ->
                trackClick(it)
                onClickBtn(it.link)
            }
            rootView.findViewById<ImageView>(com.hello.pet.R.id.dismissIv).setOnClickListener {view->
                trackClickAlternate(it)
                dismissSafely()
            }
        }

        // Exposure is tracked even when the entity is null, because this call is outside the
        // `let`.
        trackExpose(entity)
    }

    override fun setupDialogConfig(dialog: Dialog?) {
        dialog?.window?.attributes?.apply {
            // Only the width is set, at 300 dp converted to pixels; the height is left to the
            // window's defaults.
            width = DpUtils.dpToPx(300f)
        }
        // The transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawableResource(com.hello.pet.R.color.color_transparent)
    }

    /**
     * Empty, so this dialog does nothing extra when asked to show itself in an activity.
     */
    override fun showInActivity(context: AppCompatActivity) {
    }


}
