/*
 * Shows a centered advertising dialog whose image, click action and change listener all come from
 * a Builder. Builder.create passes itself to newInstance, which stores it in a companion field
 * just before the constructor runs, so the new dialog's builder property picks it up. initViews
 * inflates the layout and wires the two clicks, and initParams puts the builder's drawable on the
 * image inside the existing root view. Tapping the image runs the builder's listener and then
 * dismisses; the close icon only dismisses.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.hello.pet.R
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.advertbundle.view.AdvertImageView
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

class AdHomePageDialog : ActionBaseDialog {
    /**
     * Read from the companion field once per construction, so it holds whatever builder
     * newInstance stored just before; every use goes through safe calls, so a null builder leaves
     * the dialog without listener, image or click action.
     */
    private val builder: Builder? = Companion.builder

    companion object {

        /**
         * The builder of the instance being created; each instance keeps its own copy.
         */
        private var builder: Builder? = null

        @JvmStatic
        fun newInstance(builder: Builder): AdHomePageDialog {
            // Must be set before the constructor runs, which hands it to the new instance.
            AdHomePageDialog.builder = builder

            return AdHomePageDialog(builder.context)
        }
    }

    constructor(context: Context) : super(Gravity.CENTER, true, context)

    override fun getDialogChangedListener(): AdDialogChangedListener? {
        return builder?.adDialogChangedListener
    }

    override fun initParams() {
        // Without a root view there is nothing to bind, so the method returns and the image stays
        // as inflated.
        val rootView = rootView ?: return
        val dialogCover = rootView.findViewById<AdvertImageView>(R.id.actionDialogImage)
        // A null drawable on the builder clears the image rather than keeping any previous one.
        dialogCover?.setImageDrawable(builder?.drawable)
    }

    override fun initViews(): View {
        // Inflated with no parent, so the view is returned unattached.
        val rootView = View.inflate(builder?.context, R.layout.ad_dialog_home_page, null)

        val dialogCover = rootView.findViewById<AdvertImageView>(R.id.actionDialogImage)
        dialogCover.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                // The caller's listener runs before dismiss, so it still sees the dialog showing.
                builder?.clickListener?.onClick(view)
                dismiss()
            }
        })

        val closePromotion = rootView.findViewById<AppCompatImageView>(R.id.actionDialogClose)
        closePromotion.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                dismiss()
            }
        })

        return rootView
    }

    /**
     * Left empty, so no extra window settings are applied to the dialog.
     */
    override fun setupDialogConfig(dialog: Dialog) {
    }

    class Builder(context: Context) : AdBuilder(context) {

        var drawable: Drawable? = null
        var clickListener: NoDoubleClickListener? = null

        /**
         * Going through newInstance sets the companion field before construction, which is how
         * this builder reaches the new dialog.
         */
        override fun create(): AdHomePageDialog {
            return newInstance(this)
        }

        fun setImageDrawable(drawable: Drawable): Builder {
            this.drawable = drawable
            return this
        }

        fun setClick(clickListener: NoDoubleClickListener): Builder {
            this.clickListener = clickListener
            return this
        }

    }
}
