/*
 * Builds the pet module's location dialogs from layout resources and reports each button tap to
 * the caller through a callback that receives the dialog. The permission and info dialogs come
 * from the EasyBikeDialog builder with the close button hidden and back-cancel off, so their two
 * buttons are the only way out. The service dialog is a plain Dialog that hosts a bundled HTML
 * page in a WebView.
 */
package com.hello.pet.support.utils

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.publicbundle.utils.DeviceUtil

object PetDialogUtil {

    fun showLocationPermissionDialog(
        activity: Activity,
        confirm: (Dialog) -> Unit,
        cancel: (Dialog) -> Unit
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.pet_location_permission_dialog, null)
        // The width comes from the system display metrics rather than the activity, minus
        // DeviceUtil.dp2px(activity, 64f).
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val dialog = EasyBikeDialog.Builder(activity).setCloseButtonVisible(false).create()
        dialog.setContentView(view)
        dialog?.setWidth((screenWidth - DeviceUtil.dp2px(activity, 64.0f)).toInt())
        dialog?.setCancelable(false)
        dialog?.show()

        // Neither callback is followed by dismiss here, so the dialog stays open until confirm or
        // cancel dismisses it.
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            confirm(dialog)
        }

        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            cancel(dialog)
        }
    }

    fun showLocationInfoDialog(
        activity: Activity,
        confirm: (Dialog) -> Unit,
        cancel: (Dialog) -> Unit
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.pet_location_info_dialog, null)
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Unlike the permission dialog, the view goes in through setCustomView on the builder; the
        // sizing, cancel rules and undismissed callbacks are the same.
        val dialog =EasyBikeDialog.Builder(activity).setCloseButtonVisible(false).setCustomView(view).create()
        dialog?.setWidth((screenWidth - DeviceUtil.dp2px(activity, 64.0f)).toInt())
        dialog?.setCancelable(false)
        dialog?.show()

        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            confirm(dialog)
        }

        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            cancel(dialog)
        }
    }

    fun showLocationServiceDialog(activity: Activity,confirm: (Dialog) -> Unit,cancel: (Dialog) -> Unit): Dialog? {
        val view = LayoutInflater.from(activity).inflate(R.layout.pet_location_service_dialog, null)
        // A plain Dialog with a transparent window background, so only the inflated layout draws,
        // and touches outside it do not close it.
        val dialog = Dialog(activity)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val webView = view.findViewById<WebView>(R.id.pet_location_service_webview)
        webView.webViewClient = WebViewClient()
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        // Both controls are looked up with safe calls, so a layout without one of them leaves that
        // path with no listener; each path dismisses before calling back.
        view.findViewById<View>(R.id.pet_dialog_close)?.setOnClickListener { dismissAndCancel(dialog,cancel) }
        view.findViewById<View>(R.id.pet_location_button)?.setOnClickListener { dismissAndConfirm(dialog,confirm) }
        // post defers the load to the view's message queue, so it runs after this method has shown
        // the dialog and returned it.
        webView?.post { loadLocationWeb(webView) }
        return dialog
    }

    private fun dismissAndConfirm(dialog: Dialog, confirm: (Dialog) -> Unit){
        dialog.dismiss()
        confirm(dialog)
    }

    private fun dismissAndCancel(dialog: Dialog, cancel: (Dialog) -> Unit){
        dialog.dismiss()
        cancel(dialog)
    }

    private fun loadLocationWeb(webView: WebView){
        Log.d("pet1","${webView.paddingTop}")
        webView.loadUrl("file:///android_asset/lottie/location-web/data.html")
    }
}
