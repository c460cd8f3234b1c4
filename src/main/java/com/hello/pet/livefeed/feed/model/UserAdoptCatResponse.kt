/*
 * Two integer counts on feeding and adoption, each starting at zero.
 */
package com.hello.pet.livefeed.feed.model

class UserAdoptCatResponse  {
    var feedQuantity = 0
    var adoptingNumber = 0
}
