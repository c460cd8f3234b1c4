/*
 * Runs the given callback at once on the calling thread; it does not switch threads.
 */
package com.pet.virtual.main.service

private fun runOnUiThreadCallback(callback: () -> Unit) {
      callback()
}
