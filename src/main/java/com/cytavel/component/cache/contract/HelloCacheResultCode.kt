package com.cytavel.component.cache.contract

/**
 * Result codes sent back to cache callers as the ordinal.
 */
enum class HelloCacheResultCode {
    HelloCacheResultCodeSuceess,
    HelloCacheResultCodeUndefinedError
}
