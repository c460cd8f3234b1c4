/*
 * Dialog variant that builds no view of its own: when shown, it starts a web page through
 * WebStarter with the builder's URL and hybrid behavior, then dismisses itself at once. Instances
 * come from Builder.create, which calls newInstance. newInstance stores the builder in a companion
 * field, and the constructor copies that reference into the instance, so the builder has to be
 * stored before construction.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.actions.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.cytavel.advertbundle.hybrid.behavior.HybridAdvertBehavior
import com.cytavel.advertbundle.operationdialog.basedialog.ActionBaseDialog
import com.cytavel.advertbundle.operationdialog.basedialog.AdBuilder
import com.cytavel.advertbundle.operationdialog.basedialog.AdDialogChangedListener
import com.cytavel.bundlelibrary.util.WebStarter

class ActionDefaultWebDialog(context: Context) : ActionBaseDialog(Gravity.CENTER, false, context) {
    /**
     * Taken during construction from the companion field that newInstance sets. Calling the
     * constructor directly picks up whichever builder was stored last, or null if none was stored.
     */
    private val builder: Builder? = Companion.builder

    override fun getDialogChangedListener(): AdDialogChangedListener? {
        return builder?.adDialogChangedListener
    }

    override fun initViews(): View? {
        return null
    }

    override fun initParams() {

    }

    override fun setupDialogConfig(dialog: Dialog) {
    }


    /**
     * The base show runs first, then the page launch, then dismiss. With a null builder,
     * WebStarter receives a null URL and a null behavior.
     */
    override fun show(manager: FragmentManager) {
        super.show(manager)
        WebStarter.with(context)
                .setHybridBehavior(builder?.hybridAdvertBehavior)
                .setUrl(builder?.url)
                .start()
        this.dismiss()
    }

    companion object {
        /**
         * The builder of the instance being created; each instance keeps its own copy.
         */
        private var builder: Builder? = null

        @JvmStatic
        fun newInstance(builder: Builder): ActionDefaultWebDialog {
            // Set before the constructor runs, because the new instance's builder property reads
            // this field while it initializes.
            ActionDefaultWebDialog.builder = builder
            return ActionDefaultWebDialog(builder.context)
        }
    }

    class Builder(context: Context) : AdBuilder(context) {
        var url: String? = null

        var hybridAdvertBehavior: HybridAdvertBehavior? = null

        override fun create(): ActionDefaultWebDialog {
            return ActionDefaultWebDialog.newInstance(this)
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setHybridAdvertBehavior(hybrid: HybridAdvertBehavior): Builder {
            this.hybridAdvertBehavior = hybrid
            return this
        }
    }
}
