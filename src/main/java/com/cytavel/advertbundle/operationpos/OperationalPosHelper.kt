/*
 * Collects a context, bike type, position type and optional bundle through the nested builder. On
 * each load it asks the factory for a new position matching the type and copies the enum's title,
 * module id and index onto it, along with the stored bike type and bundle. It then starts that
 * position's load with the caller's callback. Each load call builds and fills a separate position.
 */
package com.cytavel.advertbundle.operationpos

import android.content.Context
import android.os.Bundle

import com.cytavel.advertbundle.operationpos.basepos.OperationPos
import com.cytavel.advertbundle.operationpos.posfactory.OperationalPosFactory

class OperationalPosHelper(builder: Builder) {
    private val context: Context
    private val bikeType: Int
    private val posTypeEnum: OperationalPosTypeEnum
    private val bundle: Bundle?

    fun load(callBack: LoadCallBack) {
        val createPos: OperationPos =
            OperationalPosFactory.createPos(context, posTypeEnum)
        createPos.title = posTypeEnum.title
        createPos.moduleId = posTypeEnum.moduleId
        createPos.index = posTypeEnum.index
        createPos.bikeType = bikeType
        createPos.bundle = bundle
        // Loading starts only after every field is assigned, so the position already holds them
        // when it loads.
        createPos.loadPosInfo(callBack)
    }

    class Builder(
        context: Context,
        bikeType: Int,
        posTypeEnum: OperationalPosTypeEnum
    ) {
        var context: Context
        var bikeType: Int
        var posTypeEnum: OperationalPosTypeEnum
        /**
         * Stays null unless withBundle is called, and build copies it over as it is.
         */
        var bundle: Bundle? = null
        fun withBundle(bundle: Bundle?): Builder {
            this.bundle = bundle
            return this
        }

        fun build(): OperationalPosHelper {
            return OperationalPosHelper(this)
        }

        init {
            this.context = context
            this.bikeType = bikeType
            this.posTypeEnum = posTypeEnum
        }
    }

    /**
     * Values are copied at build time, so later reassignments on the builder do not reach an
     * already built helper.
     */
    init {
        context = builder.context
        bikeType = builder.bikeType
        posTypeEnum = builder.posTypeEnum
        bundle = builder.bundle
    }
}
