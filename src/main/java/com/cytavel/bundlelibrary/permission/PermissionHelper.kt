/*
 * Runs runtime permission requests in stages. requestWithPopup first drops permissions already
 * held, then shows an explanation popup. Only after the user confirms does requestPermissions
 * start the AndPermission request. Granted and denied results are tracked, and the listener is
 * called; a denial goes through PermissionRationaleHelper's settings dialog before the final
 * result is decided.
 */
package com.cytavel.bundlelibrary.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.hello.pet.R
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.RequestExecutor

object PermissionHelper {
    /**
     * Reports granted only when every permission in the list is held at the time of the call.
     */
    private fun checkAndInvoke(context: Context, permissionsList: ArrayList<String>, onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit) {
        if (AndPermission.hasPermissions(context,
                *permissionsList.toTypedArray())) {
            onPermissionGranted()
        } else {
            onPermissionDenied()
        }
    }

    /**
     * pageParam is computed once and passed to every tracking call of this request.
     */
    private fun requestPermissions(context: Context, permissionsList: ArrayList<String>,
                                   onPermissionGranted: () -> Unit,
                                   onPermissionDenied: () -> Unit,
                                   showSettingsDialog:Boolean) {
        val pageParam = encodePermissionList(permissionsList)

        AndPermission.with(context)
                .runtime()
                .permission(*permissionsList.toTypedArray())
                .onGranted { data -> handleGrantedPermissions(pageParam, true, onPermissionGranted, data) }
                .onDenied { data -> handleDeniedPermissions(pageParam,permissionsList,true, context, showSettingsDialog, onPermissionGranted, onPermissionDenied, data) }
                .rationale { context: Context?, data: List<String>?, executor: RequestExecutor -> executeRequest(true, context, data!!, executor) }
                .start()
    }

    private fun executeRequest(flag: Boolean, context: Context?, data: List<String>, executor: RequestExecutor) {
        trackAuthPageWithTest(data, flag)
        executor.execute()
    }

    private fun handleDeniedPermissions(pageValue: String, permissionsList: ArrayList<String>,
                                        flag: Boolean,
                                        context: Context,
                                        showSettingsDialog: Boolean,
                                        onPermissionGranted: () -> Unit,
                                        onPermissionDenied: () -> Unit, data: MutableList<String>?) {
        // A non-empty denied list leads to the settings dialog; an empty one counts as granted.
        trackAuthResult(pageValue, permissionsList, data!!, flag)
        if (data!!.size > 0) {
            // The first callback re-checks all requested permissions, so permissions granted
            // meanwhile report success. When showSettingsDialog is true, returning from settings
            // reports denial through onReturnFromSettings.
            PermissionRationaleHelper.showSettingDialogWithListener(context, permissionsList, {
                checkAndInvoke(context, permissionsList, onPermissionGranted, onPermissionDenied)
            }, if (showSettingsDialog) object : OnSettingPermissionListener {
                override fun onReturnFromSettings() {
                    onPermissionDenied()
                }
            } else null, showSettingsDialog)
        } else {
            onPermissionGranted()
        }
    }

    private fun handleGrantedPermissions(pageValue: String, flag: Boolean, onPermissionGranted: () -> Unit, data: MutableList<String>?) {
        trackAuthOutAndAgree(pageValue, flag)
        onPermissionGranted()
    }

    /**
     * Asks for fine location with the location popup texts; no settings listener is attached after
     * denial.
     */
    fun requestLocationPermission(context: Context, listener: OnPermissionListener?) {
        requestWithPopup(context,
                context.getString(R.string.permission_name_location_title),
                context.getString(R.string.permission_name_location_message),
                listener,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun requestStoragePermission(context: Context, listener: OnPermissionListener?) {
        requestWithPopup(context,
                context.getString(R.string.permission_name_storage_title),
                context.getString(R.string.permission_name_storage_message),
                listener,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Same as the full overload with showDialog set to false.
     */
    fun requestWithPopup(
        context: Context, popTitle: String, popContent: String,
        listener: OnPermissionListener?, vararg permissions: String
    ) {
        requestWithPopup(context,popTitle,popContent,listener,false,*permissions)
    }

    fun requestWithPopup(context: Context,popTitle: String, popContent: String,
                         listener: OnPermissionListener?, showDialog:Boolean , vararg permissions: String) {
        // Only permissions currently denied are requested; for example, asking for location and
        // storage while location is held requests storage alone.
        val permissionList = arrayListOf<String>()
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(context,it) == PackageManager.PERMISSION_DENIED) {
                permissionList.add(it)
            }
        }
        // With nothing left to request, the listener hears granted straight away and no popup
        // appears.
        if(permissionList.size == 0){
            listener?.onPermissionGranted()
        }else{
            PermissionGrantPopHelper.showPermissionPopup(context,popTitle,popContent,object:PermissionGrantPopHelper.OnPermissionPopCallback{
                override fun onConfirm() {
                    requestPermissions(context, permissionList,
                            { listener?.onPermissionGranted() },
                            { listener?.onPermissionDenied() },
                            showDialog)
                }

                // Dismissing the popup counts as denial without any system request.
                override fun onCancel() {
                    listener?.onPermissionDenied()
                }
            })
        }
    }
}
