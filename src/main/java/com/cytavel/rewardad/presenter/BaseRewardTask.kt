/*
 * Open base for reward tasks that adds nothing to the context-bound lifecycle base.
 */
package com.cytavel.rewardad.presenter

import android.content.Context
import com.cytavel.rewardad.loader.BaseLifecycle

open class BaseRewardTask(context: Context) : BaseLifecycle(context) {
}
