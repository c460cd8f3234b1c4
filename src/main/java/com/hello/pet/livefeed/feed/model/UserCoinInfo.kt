/*
 * Two coin balances, general and exclusive, both Int fields starting at zero.
 */
package com.hello.pet.livefeed.feed.model

class UserCoinInfo  {
    var general = 0
    var exclusive = 0
}
