package com.cytavel.ui.spotlight

/**
 * Why a spotlight guide could not be shown over its target.
 */
enum class SpotLightError {
    /** No config, target view or container was given. */
    Invalid,

    /** The target, or one of its ancestors, is not visible. */
    TargetViewIsNotShown,

    /** The target lies outside the screen (or, in strict mode, the allowed band). */
    LocationOutOfBoundary,

    /** The circle, arrow and explanation do not fit beside the target. */
    ContentNotEnough,

    /** The explanation animation could not be loaded. */
    LottieLoadFailed
}
