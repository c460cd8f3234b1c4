/*
 * Decides which priority dialog task may be on screen by checking each show request against the
 * priorities recorded so far. A winning request dismisses the current task and replaces it, and a
 * losing request is told to skip. Platform requests are compared with one platform holder and the
 * highest business holder. Business requests are compared with the platform holder and the holder
 * for their own type. Each outcome is reported through UbtUtil as a priorityDialog event. All
 * state lives in this singleton's fields, which both show paths share and which reset,
 * removeDialog and removeTask clear in part.
 */
package com.cytavel.bundlelibrary.support.dialogpriority

import android.app.Dialog
import android.content.Context
import android.util.Log
import com.cytavel.bundlelibrary.ubt.UbtUtil

internal object HBDialogManager {

    /**
     * Holder of the last platform-band task shown. Its priority is a floor that every later
     * request must exceed, and only a newer platform show replaces it.
     */
    private var currentHolder: HBPriorityTaskHolder? = null

    /**
     * Task treated as on screen, set by either branch, and dismissed when a higher request wins.
     */
    private var currentTask: PriorityDialogTask? = null

    /**
     * Priority of currentTask, read only for the dismiss report.
     */
    private var currentPriority: Int = 0

    /** 各个业务线的弹窗任务*/
    private val businessHolders: HashMap<String, HBPriorityTaskHolder?> = HashMap()
    private const val TAG = "HBDialogManager"

    /**
     * Highest priority among all business holders; null holders count as 0, so an empty map yields
     * 0.
     */
    private fun getMaxBusinessPriority(): Int {
        var maxPriority = 0
        for ((_, holder) in businessHolders) {
            if ((holder?.priority ?: 0) > maxPriority) {
                maxPriority = holder?.priority ?: 0
            }
        }
        return maxPriority
    }

    /**
     * Zeroes the platform holder's priority rather than dropping it, then dismisses the current
     * task; business holders keep their priorities, so later requests are still compared against
     * them.
     */
    fun reset() {
        currentHolder?.priority = 0
        currentTask?.dismiss()
        currentTask = null
        currentPriority = 0
    }

    /**
     * 移除弹窗
     */
    fun removeDialog(dialog: Dialog?,) {
        if (dialog == null) {
            return
        }
        // Nothing is tracked, so there is nothing to clear.
        val holder = currentTask ?: return
        // Clears bookkeeping only when the tracked task wraps this exact dialog (by equality); the
        // dialog itself is not dismissed here, and holders keep their priorities.
        if (holder is DialogDialogTaskImpl && holder.dialog == dialog) {
            currentTask = null
            currentPriority = 0
            return
        }
        Log.e(TAG, "current dialog not match")
    }

    /**
     * 展示弹窗
     */
    fun showDialog(context: Context, priority: Int, dialog: Dialog,) {
        // Wraps the dialog so it goes through the same priority check as any task.
        showTask(context, priority, DialogDialogTaskImpl(dialog))
    }

    /**
     * 展示任务
     */
    fun showDialog(context: Context, priority: Int, dialog: Dialog, businessType: String) {
        showTask(context, priority, DialogDialogTaskImpl(dialog), businessType)
    }

    /**
     * 展示任务
     * @param context Activity
     * @param dialogTask 弹窗任务 PriorityDialogTask
     * @param priority 弹窗优先级，1~999或者2001~3000的整数
     */
    fun showTask(context: Context, priority: Int, dialogTask: PriorityDialogTask) {
        // Priorities outside both platform bands, such as 0, 1500 or 3001, are only logged, so the
        // task is neither shown nor told to skip.
        if (priority in GlobalDialogPriority.lowPlatformRange || priority in GlobalDialogPriority.highPlatformRange) {
            val curHolder = currentHolder
            val maxBusinessPriority = getMaxBusinessPriority()
            // For example, a business holder at 1500 and a platform holder at 500 give 1500, so a
            // request of 800 is skipped and 2100 is shown; an equal priority is skipped too,
            // because the check is strictly greater.
            val maxPriority = Math.max(maxBusinessPriority, curHolder?.priority ?: 0)
            //如果要显示的弹窗优先级高于当前弹窗优先级
            if (priority > maxPriority) {
                //带dialog的才处理
                currentTask?.apply {
                    // The old task is dismissed and reported with the old currentPriority, which
                    // must happen before currentPriority is overwritten below.
                    try {
                        dismiss()
                        //放弹的弹窗上报
                        val ubtMap = HashMap<String, String>().apply {
                            put("result", GlobalDialogPriorityResultType.dismissType)
                            put("priority", currentPriority.toString())
                            put("business", "platform")
                        }
                        UbtUtil.addPlatformCustomEvent("priorityDialog", ubtMap)
                    } catch (e: Exception) {
                    }
                }

                //显示dialog
                dialogTask.show()
                //出的弹窗上层
                val ubtMap = HashMap<String, String>().apply {
                    put("result", GlobalDialogPriorityResultType.showType)
                    put("priority", priority.toString())
                    put("business", "platform")
                }
                UbtUtil.addPlatformCustomEvent("priorityDialog", ubtMap)

                // 设置当前弹窗
                currentTask = dialogTask
                currentPriority = priority
                // Replaces the platform holder, so the next platform or business request must beat
                // this priority.
                currentHolder = HBPriorityTaskHolder(dialogTask, priority)
            } else {
                //不显示dialog callback
                dialogTask.skip()
                //跳
                val ubtMap = HashMap<String, String>().apply {
                    // The skip report carries the rejected priority, not the winning one.
                    put("result", GlobalDialogPriorityResultType.skipType)
                    put("priority", priority.toString())
                    put("business", "platform")
                }
                UbtUtil.addPlatformCustomEvent("priorityDialog", ubtMap)

            }

        } else {
            Log.e(TAG, "非业务线弹窗优先级必须在1~999或者2001~3000之间")
        }

    }


    /**
     * 展示任务
     * @param context Activity
     * @param dialogTask 弹窗任务 PriorityDialogTask
     * @param businessType 业务类型
     * @param priority 弹窗优先级，1000-2000之间的整数
     */
    fun showTask(context: Context, priority: Int, dialogTask: PriorityDialogTask, businessType: String) {
        // Out-of-band business priorities are only logged, with no show or skip callback.
        if (priority in GlobalDialogPriority.businessRange) {
            val curHolder = currentHolder
            // Holders of other business types are not consulted; for example, a platform holder at
            // 500 and this type's holder at 1200 give 1200, so a request of 1300 is shown.
            val maxPriority = Math.max(curHolder?.priority ?: 0, businessHolders[businessType]?.priority ?: 0)
            //展示弹窗
            if (priority > maxPriority) {
                currentTask?.apply {
                    try {
                        dismiss()
                        //放弹的弹窗上报
                        val ubtMap = HashMap<String, String>().apply {
                            put("result", GlobalDialogPriorityResultType.dismissType)
                            put("priority", currentPriority.toString())
                            put("business", "platform")
                        }
                        UbtUtil.addPlatformCustomEvent("priorityDialog", ubtMap)
                    } catch (e: Exception) {
                    }
                }

                //显示dialog
                dialogTask.show()
                //出的弹窗上层
                val ubtMap = HashMap<String, String>().apply {
                    put("result", GlobalDialogPriorityResultType.showType)
                    put("priority", priority.toString())
                    put("business", businessType)
                }
                UbtUtil.addPlatformCustomEvent("priorityDialog", ubtMap)

                // 设置当前弹窗
                currentTask = dialogTask
                currentPriority = priority
                // Records the winner under its business type only, leaving currentHolder as it is.
                businessHolders[businessType] = HBPriorityTaskHolder(dialogTask, priority)
            } else {
                //不显示dialog callback
                dialogTask.skip()
                //跳
                val ubtMap = HashMap<String, String>().apply {
                    put("result", GlobalDialogPriorityResultType.skipType)
                    put("priority", priority.toString())
                    put("business", businessType)
                }
                UbtUtil.addPlatformCustomEvent("priorityDialog", ubtMap)
            }

        } else {
            Log.e(TAG, "业务弹窗优先级必须在1000-2000之间")
        }
    }

    /**
     * 移除任务
     */
    fun removeTask(task: PriorityDialogTask?) {

        // Returns early when nothing is tracked or task is null; otherwise currentTask is cleared
        // only if it equals task, and no holder priority is reset, so later requests are still
        // compared against them.
        val holder = currentTask ?: return
        if (task == null) {
            return
        }
        if (holder == task) {
            currentTask = null
            currentPriority = 0
        } else {
            Log.e(TAG, "current dialog not match")
        }
    }


}
