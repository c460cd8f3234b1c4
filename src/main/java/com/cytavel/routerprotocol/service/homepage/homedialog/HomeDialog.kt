/*
 * Static helpers for the home-page dialog. canShow always returns true; saveDialogShown stores the
 * flag through SPHandle under the dialog tag and skips a null context; and handler registration
 * and removal go to HomeDialogStaticHolder.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

import android.content.Context

import com.cytavel.publicbundle.sp.SPHandle

class HomeDialog {
    companion object {
        private val dialogTag = "homepage_compose_dialog"

        fun getDialogTag(): String {
            return dialogTag
        }

        fun canShow(context: Context?): Boolean {
            return true
        }

        fun saveDialogShown(context: Context?, shown: Boolean) {
            if (context == null) return
            SPHandle.getInstance(context).putBoolean2(getDialogTag(), shown)
        }

        fun removeHandler(scene: String?) {
            HomeDialogStaticHolder.removeHandler(scene)
        }

        /**
         * A scene that is already registered keeps its first handler, and this call is ignored.
         */
        fun registerHandler(scene: String?, handler: IHomeDialogHandler) {
            HomeDialogStaticHolder.putHandler(scene, handler)
        }
    }
}
