/*
 * Holds one thread snapshot; -1 marks an unfilled field, and toString leaves out delaySeconds.
 */
package com.cytavel.thread.tracker

class AppThreadInfo {

    var threadCount: Int = -1
    var poolCore: Int = -1
    var poolThread: Int = -1
    var poolActive: Int = -1
    var delaySeconds: Int = -1


    override fun toString(): String {
        return "threadCount: $threadCount --- poolCore:$poolCore --- poolThread: $poolThread --- poolActive: $poolActive"
    }
}
