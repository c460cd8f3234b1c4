package com.hello.pet.livefeed.dataservice.model

/**
 * Whether the feed can go to a position: OK, TRIGGER_NEXT_PAGE when the position is near the
 * end of the loaded list so the next page should load, OUT_RANGE when it is outside the list.
 */
enum class GoPositionStatus {
    OK,
    TRIGGER_NEXT_PAGE,
    OUT_RANGE,
}
