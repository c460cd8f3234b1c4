/*
 * Runs a queue of home-page dialog entities one at a time. start loads the list, and showNext pops
 * the head, resolves a handler by popupWindowType and passes it the entity's data. The handler
 * reports back through an IHomeDialogCallback: dismissal or abort moves on to the next entity,
 * while onDisappearAndToNextPage stops the chain. state goes from IDLE to RUNNING for each dialog
 * and to FINISHED when the queue empties or the chain is cut, and only start resets it. The two
 * flags end the chain early depending on showIfExist of the dialogs already closed.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

import android.app.Activity
import android.content.Context

import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.homedialog.model.HomeDialogEntity

class HomeDialogChainHandler(val context: Context) : IContainerLife {
    companion object {
        private const val STATE_IDLE = 1
        private const val STATE_RUNNING = 2
        private const val STATE_FINISHED = 3
    }

    private var handlerProvider: IHomeDialogHandlerProvider? = null
    private val entities = mutableListOf<HomeDialogEntity>()
    /**
     * Set when a dismissed or page-leaving entity had showIfExist=true; after that, the first
     * showIfExist=false entity ends the chain.
     */
    private var hasPriorityShown = false
    /**
     * Set when such an entity had showIfExist=false; showNext then ends the chain at the next
     * entity, whatever its flag.
     */
    private var hasNormalPending = false
    private var state = STATE_IDLE
    /**
     * Kept after the chain ends, so onPageHide and destroy still reach the last handler; callbacks
     * compare against it to drop results that are no longer current.
     */
    private var currentEntity: HomeDialogEntity? = null
    private var currentHandler: IHomeDialogHandler? = null
    /**
     * Read by each callback's shouldInterrupt at the time of the call, so changing it affects a
     * dialog that is already showing.
     */
    private var interceptEnabled = false

    fun setHandlerProvider(provider: IHomeDialogHandlerProvider?) {
        handlerProvider = provider
    }

    /**
     * While a dialog is running, the new list replaces the queue behind it and the current handler
     * is told if it implements IContainerRefresh. Otherwise the flags and state are reset and the
     * first entity is shown. A null or empty list leaves the existing queue as it was.
     */
    fun start(data: List<HomeDialogEntity>?) {
        HiLogger.debug("homedialog", "start,")
        if( isRunning() ){
            setData(data)
            currentHandler?.let { handler ->
                if (handler is IContainerRefresh) {
                    handler.onNewDataArrived()
                }
            }
        }else {
            reset()
            setData(data)
            showNext()
        }
    }

    fun setInterceptEnabled(enabled: Boolean) {
        interceptEnabled = enabled
    }

    fun isInterceptEnabled(): Boolean {
        return interceptEnabled
    }

    fun clearEntities() {
        entities.clear()
    }

    fun isRunning(): Boolean {
        return state == STATE_RUNNING
    }

    /**
     * HomeDialogStaticHolder is a process-wide object, so this also drops static registrations for
     * any other chain instance.
     */
    fun destroy() {
        state = STATE_FINISHED

        entities.clear()

        // 清除所有 handlers
        HomeDialogStaticHolder.clearHandlers()

        // 触发最后一个 handler 生命周期销毁
        currentHandler?.let { handler ->
            if (handler is IDialogContainerListener) {
                handler.onDestroy()
            }
        }
    }

    override fun onPageHide() {
        HiLogger.debug("homedialog", "---onPageHide----")

        currentHandler?.let { handler ->
            if (handler is IContainerLife) {
                handler.onPageHide()
            }
        }
    }

    private fun reset() {
        state = STATE_IDLE
        hasPriorityShown = false
        hasNormalPending = false
    }

    private fun setData(data: List<HomeDialogEntity>?) {
        HiLogger.debug("homedialog", "setData,")

        if (data.isNullOrEmpty()) {
            return
        }

        entities.clear()
        entities.addAll(data)
    }

    /**
     * Only runs from IDLE, so a call while a dialog is out or after finishing does nothing.
     */
    private fun showNext() {
        if (state != STATE_IDLE) return

        if (entities.isEmpty()) {
            state = STATE_FINISHED
            HiLogger.debug("homedialog", "遍历完成-结束,")
            return
        }

        // The entity is removed before the checks, so it is never retried. Example: with queue
        // [A(showIfExist=true), B(false)], dismissing A sets hasPriorityShown, then B makes
        // shouldSkip true and the chain finishes with the rest cleared.
        val entity = entities.removeAt(0)

        // 不满足显示条件：执行 finish
        if (hasNormalPending || shouldSkip(entity)) {
            finish()
            return
        }

        // 依次从 provider、路由、静态注册中查找 handler
        val handler = findHandler(entity.popupWindowType)
        if (handler == null) {
            HiLogger.debug("homedialog", "${entity.popupWindowType} handler未找到")
            // State is still IDLE here, so the recursion moves straight on to the next entity.
            showNext()
            return
        }
        showDialog(entity, handler)
    }

    private fun showDialog(entity: HomeDialogEntity, handler: IHomeDialogHandler ) {
        // Set before the finishing check, so resumeNext and the callbacks accept results for this
        // entity.
        state = STATE_RUNNING
         this.currentHandler = handler
         this.currentEntity = entity

        HomeDialogTracker.trackDataStart(entity)
        // Activity 已关闭，跳过剩余队列
        if (isActivityFinishing()) {
            finish()
            return
        }
        // 执行 intercept
        interceptDialog(entity, handler)
    }

    // 已展示过 showIfExist=true 的弹窗后，跳过 showIfExist=false 的弹窗
    private fun shouldSkip(entity: HomeDialogEntity): Boolean {
        // A true result makes showNext finish the whole chain, not just pass over this entity.
        return hasPriorityShown && !entity.showIfExist
    }

    private fun finish() {
        state = STATE_FINISHED

        // 清除数据
        clearEntities()
        HiLogger.debug("homedialog", "结束,")
    }

    private fun isActivityFinishing(): Boolean {
        // Contexts that are not an Activity are always treated as not finishing.
        val activity = context as? Activity ?: return false
        return activity.isFinishing
    }

    /**
     * 调用 handler 拦截，通过回调上报并推进状态
     */
    private fun interceptDialog(entity: HomeDialogEntity, handler: IHomeDialogHandler) {
        val rawParam = entity.popupWindowData

        try {
            // The callback may fire during this call or later. Each callback first checks
            // isDifferentType, so results for an entity that is no longer current are dropped.
            handler.intercept(
                context,
                rawParam,
                object : IHomeDialogCallback {
                    override fun shouldInterrupt(): Boolean {
                        // Activity 已关闭时返回 false
                        if (isActivityFinishing()) return false
                        return isInterceptEnabled()
                    }
                    override fun getPopupWindowType(): String {
                        return entity.popupWindowType ?: ""
                    }
                    override fun onDismissed() {
                        if( isDifferentType(entity) ) return

                        HomeDialogTracker.trackDisappear(entity)

                        recordShowIfExist(entity)
                        resumeNext()
                    }
                    override fun onHomeDialogAbort(s: String?) {
                        if( isDifferentType(entity) ) return
                        HomeDialogTracker.trackAbort(entity, s)
                        resumeNext()
                    }

                    override fun onDisappearAndToNextPage() {
                        if( isDifferentType(entity) ) return

                        HomeDialogTracker.trackDisappear(entity)
                        HiLogger.debug("homedialog", "${entity.popupWindowType} onDisappearAndToNextPage-结束")

                        recordShowIfExist(entity)
                        // Unlike onDismissed, this does not call resumeNext; the remaining
                        // entities stay queued but are not shown until start is called again.
                        state = STATE_FINISHED
                    }

                    override fun onShowing() {
                        // 已切换到其他弹窗时忽略
                        if( isDifferentType(entity) ) return

                        HomeDialogTracker.trackShowing(entity)
                    }
                },
            )
        } catch (thr: Throwable) {
            // A throwing handler is reported and the chain moves on, which works because
            // showDialog already set RUNNING.
            thr.printStackTrace()
            HomeDialogTracker.trackError(entity.popupWindowType, thr)
            resumeNext()
        }
    }

    private fun recordShowIfExist(entity: HomeDialogEntity) {
        // Ignored outside RUNNING, so a callback arriving after finish or destroy changes no flag.
        if (state != STATE_RUNNING) return
        if (!hasPriorityShown && entity.showIfExist) {
            hasPriorityShown = true
        }
        if (!hasNormalPending && !entity.showIfExist) {
            hasNormalPending = true
        }
    }


    private fun isDifferentType(entity: HomeDialogEntity): Boolean{
        return entity.popupWindowType != currentEntity?.popupWindowType
    }

    private fun resumeNext() {
        // Only advances from RUNNING, so a callback after the chain finished or was destroyed does
        // not restart it.
        if (state != STATE_RUNNING) return

        state = STATE_IDLE
        showNext()
    }

    // provider -> 路由 -> 静态注册（逐级兜底）
    private fun findHandler(originId: String?): IHomeDialogHandler? {
        // Null or blank types never resolve, so showNext passes over such entities.
        if (originId.isNullOrBlank()) return null

        var handler: IHomeDialogHandler? = handlerProvider?.getHandler(originId)
        if (handler == null) {
            handler = HelloRouter.getNamedService(IHomeDialogHandler::class.java, originId)
        }
        if (handler == null) {
            handler = HomeDialogStaticHolder.getHandler(originId)
        }
        return handler
    }
}
