/*
 * Provides the process's Application without it being passed in: on first request it is read by
 * reflection from the framework's current ActivityThread and kept in a static field for later
 * calls.
 */
package com.cytavel.abtest.core.utils

import android.app.Application
import java.lang.reflect.InvocationTargetException

/**
 * Application helper for AbTest
 */
internal object AbTestApplication {
    private var application: Application? = null

    @JvmStatic
    fun getApplication(): Application {
        if (application == null) {
            // Lookup runs only while nothing is cached; after a successful lookup, later calls
            // return the same object.
            application = fetchFromActivityThread()
        }
        return application!!
    }

    private fun fetchFromActivityThread(): Application {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val app = activityThreadClass.getMethod("getApplication").invoke(activityThread)
                    ?: throw NullPointerException("u should init first")
            return app as Application
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // Reached when a reflection step throws one of the caught exceptions, after its trace is
        // printed.
        throw NullPointerException("u should init first")
    }
}
