/*
 * Keeps recommend-feature switches in process-wide singleton state, filled once from cached A/B
 * test results and open to override through setters. init reads four cached experiment results in
 * turn. Each result yields one value from versionArgs, with a fallback when the arg is missing or
 * not an integer. The isInitialized flag turns later init calls into no-ops. Until init or a
 * setter runs, the getters return the field defaults.
 */
package com.cytavel.recommend.galileo

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cytavel.abtest.core.CytaVelAbTest

object GalileoUtils {

    private var openSelf = false
    private var spotMaxShowCount = 3
    private var abType = "V11"
    private var isOpenUiConflict = true
    private var isNewUseSelf = false
    private var isInitialized = false

    fun setSpotMaxShowCount(ops: Int) {
        spotMaxShowCount = ops
    }

    fun isInitialized() = isInitialized
    fun setInitialized(initialized: Boolean) {
        isInitialized = initialized
    }

    fun init(appContext: Context) {
        if (isInitialized) {
            return
        }
        //自计算开关
        var result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            appContext,
            "202206011043056306", "202206011043061516"
        )
        // True only for an arg that parses to exactly 1; a missing or non-numeric value gives
        // false.
        openSelf = result.versionArgs?.get("openSelf")?.toIntOrNull() == 1
        //推荐点的展示个数
        spotMaxShowCount = result.versionArgs?.get("spotMaxShowCount")?.toIntOrNull() ?: 3
        // Floor of three: an arg of "1" becomes 3, while "5" stays 5.
        if (spotMaxShowCount < 3) {
            //最低保证三个
            spotMaxShowCount = 3
        }
        //abType版本
        result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            appContext,
            "202205301731276195", "202205301731283941"
        )
        // Missing or non-numeric falls back to 11, giving "V11"; an arg of "12" gives "V12".
        val abTypePrefix = result.versionArgs?.get("abType")?.toIntOrNull() ?: 11
        abType = "V${abTypePrefix}"
        result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            appContext,
            "202206061435334263", "202206061435340088"
        )
        //UI冲突开关
        isOpenUiConflict = (result.versionArgs?.get("isOpen")?.toIntOrNull() ?: 1) == 1

        result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            appContext, "202206101157325859", "202206101157330716"
        )
        isNewUseSelf = (result.versionArgs?.get("newUseSelf")?.toIntOrNull() ?: 0) == 1
        Log.d(
            "GalileoUtils",
            " openSelf $openSelf spotMaxShowCount $spotMaxShowCount abType $abType isOpenUiConflict $isOpenUiConflict  isNewUseSelf $isNewUseSelf"
        )
        // Set last, so if an A/B lookup throws, the flag stays false and a later call runs init
        // again.
        isInitialized = true
    }

    fun getAbType(): String {
        return abType
    }

    fun setAbType(ops: String) {
        abType = ops
    }

    fun isOpenSelf(): Boolean {
        return openSelf
    }

    fun setOpenSelf(ops: Boolean) {
        openSelf = ops
    }

    /**
     * Ignores init and the A/B data. Each call builds a fresh LiveData seeded from
     * GalileoGreyKey's default map, holding null for an unknown key.
     */
    fun getGreyLiveData(greyKey: String): MutableLiveData<String?> {
        return try {
            MutableLiveData<String?>(
                //使用默认值获取灰度
                GalileoGreyKey.getDefaultValues()[greyKey]
            )
        } catch (e: Exception) {
            MutableLiveData<String?>(null)
        }
    }

    fun setOpenUiConflict(openUiConflict: Boolean) {
        isOpenUiConflict = openUiConflict
    }

    fun isOpenUiConflict(): Boolean {
        return isOpenUiConflict
    }

    fun getSpotMaxShowCount(): Int {
        return spotMaxShowCount
    }

    fun isNewUseSelf(): Boolean {
        return isNewUseSelf
    }

    fun setNewUseSelf(newUseSelf: Boolean) {
        isNewUseSelf = newUseSelf
    }
}
