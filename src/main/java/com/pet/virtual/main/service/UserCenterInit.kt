/*
 * Sets up the user-relation data service and registers it with PetServiceManager. It then starts a
 * background thread that preloads the user-info domain through MagicCube, so init returns without
 * waiting for the preload.
 */
package com.pet.virtual.main.service

import android.content.Context
import android.util.Log
import com.hello.pet.support.servicemanager.PetServiceManager
import com.cytavel.magiccube.v2.configs.MagicCube
import com.pet.virtual.main.utils.ConfigData

object UserCenterInit {
    fun init(context: Context?) {
        val dataService = PetUserRelativeDataService()
        // The service is initialized before registration, so lookups never get an uninitialized
        // instance.
        dataService.init(context)
        PetServiceManager.register("USERRELATION_DATESERVICE", dataService)
        Log.d("uc", "UserCenterInit")
        Thread(java.lang.Runnable {
            val domainList = ArrayList<String>()
            domainList.add(ConfigData.USER_INFO_WUKONG_URL)
            MagicCube.preload(domainList)
        }).start()
    }
}
