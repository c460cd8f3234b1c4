/*
 * Holds a feed request's status codes and its full-count message.
 */
package com.hello.pet.livefeed.repo.model

class FeedResultResponse {

    var status = 0

    var feedStatus = 0

    var feedCatFullCountMessage = ""

}
