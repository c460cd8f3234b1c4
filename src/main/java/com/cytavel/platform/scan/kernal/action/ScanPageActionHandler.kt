/*
 * Measures how long the user stays on the scan page and, when a stay ends inside a set time
 * window, asks the action service to run the home page display action. The companion helpers send
 * a stay action whose type parameter is page-in, page-out or reset through the router's
 * ActionService. The page-in and page-out helpers also log a UBT event. The handler claims the
 * stay action, stores the page-in time in one shared timestamp, and on page-out compares the
 * elapsed time with the bounds, so page-in must come before page-out.
 */
package com.cytavel.platform.scan.kernal.action

import android.content.Context
import android.os.Bundle

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.action.Action
import com.cytavel.routerprotocol.service.homepage.action.ActionHandler
import com.cytavel.routerprotocol.service.homepage.action.ActionService

class ScanPageActionHandler : ActionHandler {

    companion object {
        const val KEY_ACTION_HOME_PAGE = "key_home_page_push_display"
        const val KEY_ACTION_SCAN_PAGE_STAY = "key_action_scan_page_stay"

        const val KEY_PARMA_TYPE = "type"
        const val KEY_PARMA_PAGEIN = "pageIn"
        const val KEY_PARMA_PAGEOUT = "pageOut"
        const val KEY_PARMA_REST = "reset"

        /**
         * Bounds are in milliseconds, because the interval comes from System.currentTimeMillis; a
         * stay from 1500 up to, but not including, 5000 ms qualifies.
         */
        const val MIN_STAY_LENGTH = 1500.0
        const val MAX_STAY_LENGTH = 5000

        /**
         * Lives in the companion, so every handler instance and all helpers share it; zero means
         * no page-in is recorded.
         */
        private var lastTimeStamp = 0L

        /**
         * With no ActionService or a null context the stay action is skipped, but the exposure
         * event is still tracked.
         */
        fun notifyPageIn(context: Context?) {
            HelloRouter.getService(ActionService::class.java)?.let { service ->
                val action = Action().setActionKey(KEY_ACTION_SCAN_PAGE_STAY)
                val params = Bundle().apply {
                    putString(KEY_PARMA_TYPE, KEY_PARMA_PAGEIN)
                }
                context?.let { service.handleAction(it, action.setParams(params)) }
            }
            val event = ExposeEvent("platform", "", "platform_scan_back", "platform_scan_back", 1)
            HiUBT.getInstance().trackEvent(event)
        }

        fun resetPageStay(context: Context?) {
            HelloRouter.getService(ActionService::class.java)?.let { service ->
                val action = Action().setActionKey(KEY_ACTION_SCAN_PAGE_STAY)
                val params = Bundle().apply {
                    putString(KEY_PARMA_TYPE, KEY_PARMA_REST)
                }
                context?.let { service.handleAction(it, action.setParams(params)) }
            }
        }


        fun notifyPageOut(context: Context?) {
            HelloRouter.getService(ActionService::class.java)?.let { service ->
                val action = Action().setActionKey(KEY_ACTION_SCAN_PAGE_STAY)
                val params = Bundle().apply {
                    putString(KEY_PARMA_TYPE, KEY_PARMA_PAGEOUT)
                }
                context?.let { service.handleAction(it, action.setParams(params)) }
            }
            val event = ClickButtonEvent("platform", "", "platform_scan_back")

            HiUBT.getInstance().trackEvent(event)
        }
    }

    override fun onInterceptAction(context: Context, action: Action): Boolean {
        // True only for the stay key; every other key yields false.
        return if (action.getActionKey() == KEY_ACTION_SCAN_PAGE_STAY) true else false
    }

    override fun onReceivedAction(context: Context, action: Action, actionService: ActionService) {
        val type = action.getParams()?.getString(KEY_PARMA_TYPE)
        val currentTimeMillis = System.currentTimeMillis()
        // A missing bundle, missing type or unknown type matches no branch and does nothing.
        when (type) {
            KEY_PARMA_PAGEIN -> {
                lastTimeStamp = currentTimeMillis
            }
            KEY_PARMA_REST -> {
                lastTimeStamp = 0L
            }
            KEY_PARMA_PAGEOUT -> {
                // Only a stay between the min and max length triggers the home page display
                val interval = currentTimeMillis - lastTimeStamp
                // Example: page-in at t and page-out at t+3200 fires the action, while t+1499 or
                // t+5000 does not; after reset the interval equals the full epoch time, far above
                // 5000, so nothing fires.
                if (interval >= MIN_STAY_LENGTH && interval < MAX_STAY_LENGTH) {
                    actionService.handleAction(context, Action().setActionKey(KEY_ACTION_HOME_PAGE))
                }
            }
        }
    }
}
