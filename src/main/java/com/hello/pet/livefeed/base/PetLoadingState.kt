package com.hello.pet.livefeed.base

/**
 * Result of a block / chat page load: LOADING while a request runs, DUPLICATE when a second request
 * was refused because one is running, LAST_PAGE_DATA when the page was the last one.
 */
enum class PetLoadingState {
    LOADING,
    SUCCESS,
    FAILED,
    INVALID_TOKEN,
    DUPLICATE,
    LAST_PAGE_DATA,
}
