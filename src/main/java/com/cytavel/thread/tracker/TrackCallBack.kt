/*
 * Receives each thread snapshot that ThreadTracker produces on its scheduled delays.
 */
package com.cytavel.thread.tracker

interface TrackCallBack {
    fun onThreadInfo(info: AppThreadInfo)
}
