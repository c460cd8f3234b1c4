/*
 * Logs every native call the cube layer passes in, with its full parameter map, under the "uc"
 * tag.
 */
package com.pet.virtual.main

import android.util.Log

import com.cytavel.magiccube.v2.click.IOnCubeCallNativeListener

class MagicInfoCallNativeListener: IOnCubeCallNativeListener {
    override fun onCallNative(params: Map<String, Any?>) {
        Log.d("uc", "onCallNative ${params}")
        when (params["action"]) {

        }
    }
}
