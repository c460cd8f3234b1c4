/*
 * Contract for an SDK module, which only reports its SDKType.
 */
package com.cytavel.rewardad.configs.module

interface ISDKModule {

    fun getSdkType(): SDKType

}
