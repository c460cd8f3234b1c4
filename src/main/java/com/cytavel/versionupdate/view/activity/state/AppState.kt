package com.cytavel.versionupdate.view.activity.state

/**
 * The class name of the activity now in front, which decides whether the update prompt may show
 * there (AppUpdateConfig.canShowUpdateActs); kept by AppLifecycleCallbacks.
 */
class AppState private constructor() {

    @Volatile
    private var topActivity: String? = null

    fun getTopActivity(): String? = topActivity

    internal fun setTopActivity(activityName: String?) {
        topActivity = activityName
    }

    companion object {
        private val INSTANCE = AppState()

        @JvmStatic
        fun getInstance(): AppState = INSTANCE
    }
}
