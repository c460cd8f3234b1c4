/*
 * Abstract base that combines BaseLifecycle, built from a Context, with the IRewardVideoAdapter
 * contract.
 */
package com.cytavel.rewardad.loader.adapter

import android.content.Context
import com.cytavel.rewardad.loader.BaseLifecycle

abstract class BaseRewardVideoAdAdapter(context: Context) : BaseLifecycle(context),
    IRewardVideoAdapter {

}
