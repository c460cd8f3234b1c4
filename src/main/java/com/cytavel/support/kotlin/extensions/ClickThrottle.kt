package com.cytavel.support.kotlin.extensions

/*
 * Click guards: each runs the action only when no other guarded click came within the interval
 * (FastClickHelper keeps one clock for the whole app).
 */

/** Runs the action unless a guarded click came less than 500 ms ago. */
fun singleClick(action: () -> Unit) {
    if (!FastClickHelper.isFastClick()) {
        action()
    }
}

/** Runs the action unless a guarded click came less than [interval] ms ago. */
fun preventRepeatClick(interval: Long, action: () -> Unit) {
    if (!FastClickHelper.isFastClick(interval)) {
        action()
    }
}

/** Runs the action unless a guarded click came less than [interval] ms ago. */
fun applyDebounceClick(interval: Long = 500, action: () -> Unit) {
    if (!FastClickHelper.isFastClick(interval)) {
        action()
    }
}

/** Runs the action unless a guarded click came less than [interval] ms ago. */
fun avoidFastClick(interval: Long = 500, action: () -> Unit) {
    if (!FastClickHelper.isFastClick(interval)) {
        action()
    }
}

/** Runs the action unless a guarded click came less than [interval] ms ago. */
fun throttle(interval: Long, action: () -> Unit) {
    if (!FastClickHelper.isFastClick(interval)) {
        action()
    }
}

/** Runs the action unless a guarded click came less than [interval] ms ago. */
fun throttleClick(interval: Long = 500, action: () -> Unit) {
    if (!FastClickHelper.isFastClick(interval)) {
        action()
    }
}
