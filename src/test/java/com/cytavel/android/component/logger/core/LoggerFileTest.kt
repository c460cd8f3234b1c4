package com.cytavel.android.component.logger.core

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerFileTest {

    @get:Rule
    val dir = TemporaryFolder()

    /** A second log file gets its lines while the first file's writer still runs. */
    @Test
    fun aSecondFileIsWrittenWhileTheFirstIsOpen() {
        LoggerFile(File(dir.root, "first.log").path, false).enqueue("first")
        val second = File(dir.root, "second.log")
        LoggerFile(second.path, false).enqueue("second")
        val deadline = System.currentTimeMillis() + 5_000
        while (!(second.exists() && second.readText() == "second\n") && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("second\n", if (second.exists()) second.readText() else "")
    }
}
