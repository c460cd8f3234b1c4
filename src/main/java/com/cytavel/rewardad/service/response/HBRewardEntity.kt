/*
 * Response payload of the jump-event call, which carries no fields here.
 */
package com.cytavel.rewardad.service.response

class HBRewardEntity {

}
