/*
 * A LinkMovementMethod that, when no link span handles a touch, passes the release on as a click
 * to an enclosing ViewGroup. obtain hands out one shared instance and overwrites its parentId on
 * every call, so the most recent caller's id applies to every TextView using that instance.
 */
package com.cytavel.vehicle.ui.richtextview

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView

class ClickLinkMovementMethod : LinkMovementMethod() {

    private var parentId: Int = 0

    companion object {
        private var instance: ClickLinkMovementMethod? = null

        private fun getInstance(): ClickLinkMovementMethod? {
            return instance
        }

        private fun setInstance(instance: ClickLinkMovementMethod?) {
            Companion.instance = instance
        }

        private fun ClickLinkMovementMethod.setParentId(id: Int) {
            this.parentId = id
        }

        fun obtain(parentId: Int): ClickLinkMovementMethod? {
            if (getInstance() == null) {
                setInstance(ClickLinkMovementMethod())
            }
            getInstance()!!.setParentId(parentId)
            return getInstance()
        }
    }


    override fun onTouchEvent(widget: TextView, buffer: Spannable?, event: MotionEvent): Boolean {
        var ret = false
        ret = super.onTouchEvent(widget, buffer, event)
        // Only an unhandled ACTION_UP walks up the ancestors. The ancestor whose id equals
        // parentId gets clicked and ends the walk whatever performClick returns. Any earlier
        // ancestor whose performClick returns true also ends it.
        if (!ret && event.action == MotionEvent.ACTION_UP) {
            var parent = widget.parent
            while (parent is ViewGroup) {
                if (parent.getId() == parentId) {
                    ret = parent.performClick()
                    break
                }

                if (parent.performClick()) {
                    ret = true
                    break
                }
                parent = parent.getParent()
            }
        }
        return ret
    }


}
