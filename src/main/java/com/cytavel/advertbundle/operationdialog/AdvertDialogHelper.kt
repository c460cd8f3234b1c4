/*
 * Gathers dialog settings in a Builder, then has AdvertDialogFactory create a dialog for the
 * chosen type, copies the settings onto it and starts its load. Callers build the helper and may
 * set msgContent and priority on it before calling loadDialog or loadDialogVariant, because both
 * copy those fields at call time. Results reach the caller through LoadDialogCallBack.
 */
package com.cytavel.advertbundle.operationdialog

import android.content.Context
import android.os.Bundle

import com.cytavel.advertbundle.model.MsgContentModel
import com.cytavel.advertbundle.operationdialog.dialogfactory.AdvertDialogFactory
import com.cytavel.advertbundle.ubt.UbtPage

class AdvertDialogHelper(var builder: AdvertDialogHelper.Builder) {

    var msgContent: MsgContentModel? = null
    var priority = 0

    fun loadDialog(callBack: LoadDialogCallBack) {
        AdvertDialogFactory.createDialog(builder.context, builder.dialogType).apply {
            ubtPage = builder.page
            extras = builder.extras
            state = builder.bikeType
            tag = builder.sourceTag
            // Qualified so the value comes from this helper's priority rather than from any member
            // of the same name on the dialog receiver.
            type = this@AdvertDialogHelper.priority
            contentModel = msgContent
            loadDialog(callBack)
        }
    }

    fun loadDialogVariant(callBack: LoadDialogCallBack) {
        // Copies the same fields as loadDialog; only the factory call differs, going through
        // createDialogWithAbTest.
        AdvertDialogFactory.createDialogWithAbTest(builder.context, builder.dialogType).apply {
            ubtPage = builder.page
            extras = builder.extras
            state = builder.bikeType
            tag = builder.sourceTag
            type = this@AdvertDialogHelper.priority
            contentModel = msgContent
            loadDialog(callBack)
        }
    }

    class Builder {
        var extras: Bundle? = null
        var page: UbtPage? = null
        var context: Context
        var dialogType: AdvertDialogTypeEnum
        var businessType: String = ""
        /**
         * -1 when no bike type is given; withBikeType or the longer constructor overwrites it.
         */
        var bikeType = -1
        var sourceTag: String? = null
        var priority = 0

        constructor(context: Context, dialogType: AdvertDialogTypeEnum) {
            this.context = context
            this.dialogType = dialogType
        }

        /**
         * Delegates to the two-argument constructor first, so context and dialogType are set
         * before the extra fields are assigned.
         */
        constructor(context: Context,
                    dialogType: AdvertDialogTypeEnum,
                    priority: Int, bikeType: Int,
                    businessType: String) : this(context, dialogType) {
            this.priority = priority
            this.bikeType = bikeType
            this.businessType = businessType
        }


        /**
         * Each with method returns this, so setters can be chained before build().
         */
        fun withExtras(extras: Bundle?): Builder {
            this.extras = extras
            return this
        }

        fun withPage(page: UbtPage): Builder {
            this.page = page
            return this
        }

        fun withBikeType(bikeType: Int): Builder {
            this.bikeType = bikeType
            return this
        }

        fun withSourceTag(sourceTag: String?): Builder {
            this.sourceTag = sourceTag
            return this
        }

        fun build(): AdvertDialogHelper {
            return AdvertDialogHelper(this)
        }
    }
}
