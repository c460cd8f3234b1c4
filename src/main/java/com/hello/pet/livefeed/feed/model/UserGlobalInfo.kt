/*
 * Groups the adoption, feeding and new-user reward responses; each stays null until it is
 * assigned.
 */
package com.hello.pet.livefeed.feed.model

class UserGlobalInfo  {
    var userAdoptCatResponse: UserAdoptCatResponse? = null ;
    var userFeedCatResponse: UserFeedCatResponse? = null;
    var newUserRewardResponse: NewUserRewardResponse? = null;
}
