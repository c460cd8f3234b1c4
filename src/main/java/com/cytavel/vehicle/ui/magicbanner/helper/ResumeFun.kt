/*
 * Resume helpers that do nothing unless the continuation is still active, so a continuation that
 * was cancelled or already resumed is not resumed a second time.
 */
package com.cytavel.vehicle.ui.magicbanner.helper

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

inline fun <T> CancellableContinuation<T>.resumeSafely(value: T, noinline onCancellation: (Throwable) -> Unit) {
    if (isActive) {
        resume(value, onCancellation)
    }
}
inline fun <T> CancellableContinuation<T>.resumeWithExceptionSafely(exception: Throwable) {
    if (isActive) {
        resumeWithException(exception)
    }
}
