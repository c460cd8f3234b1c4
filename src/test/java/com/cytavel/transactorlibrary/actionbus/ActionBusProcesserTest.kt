package com.cytavel.transactorlibrary.actionbus

import com.cytavel.transactorlibrary.actionbus.interfaces.IActionBusSubjecter
import org.junit.Assert.assertEquals
import org.junit.Test

class ActionBusProcesserTest {

    private class Recorder(val name: String, val log: MutableList<String>, val leaveOnNotify: Boolean) : IActionBusSubjecter {
        override fun notifyPrimary(handleFirst: Boolean) {
            log += name
            if (leaveOnNotify) ActionBusProcesser.getInstance().removeSubjecter(this)
        }

        override fun notifySecondary(handleFirst: Boolean) {
        }
    }

    @Test
    fun aSubjecterLeavingInItsCallbackDoesNotStopTheOthers() {
        val log = mutableListOf<String>()
        val bus = ActionBusProcesser.getInstance()
        val once = Recorder("once", log, true)
        val second = Recorder("second", log, false)
        val third = Recorder("third", log, false)
        bus.addSubjecter(once)
        bus.addSubjecter(second)
        bus.addSubjecter(third)
        try {
            bus.notifyPrimary(true)
            assertEquals(listOf("once", "second", "third"), log)
            bus.notifyPrimary(true)
            assertEquals(listOf("once", "second", "third", "second", "third"), log)
        } finally {
            bus.removeSubjecter(once)
            bus.removeSubjecter(second)
            bus.removeSubjecter(third)
        }
    }
}
