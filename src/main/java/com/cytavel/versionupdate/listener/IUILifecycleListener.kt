/*
 * Receives each lifecycle stage of an update UI view, from creation to destruction. Each call gets
 * the context, the view and the update info, which may be null. DefaultUpdateUIConfig holds one
 * listener for the dialog and one for download progress.
 */
package com.cytavel.versionupdate.listener

import android.content.Context
import android.view.View
import com.cytavel.versionupdate.entity.UpdateInfo

interface IUILifecycleListener {

    fun onCreate(context: Context, view: View, upgradeInfo: UpdateInfo?)

    fun onStart(context: Context, view: View, upgradeInfo: UpdateInfo?)

    fun onResume(context: Context, view: View, upgradeInfo: UpdateInfo?)

    fun onPause(context: Context, view: View, upgradeInfo: UpdateInfo?)

    fun onStop(context: Context, view: View, upgradeInfo: UpdateInfo?)

    fun onDestroy(context: Context, view: View, upgradeInfo: UpdateInfo?)
}
