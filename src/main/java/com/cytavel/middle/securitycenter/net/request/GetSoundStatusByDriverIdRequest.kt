/*
 * Holds its action name in a plain var, with no annotation or base class.
 */
package com.cytavel.middle.securitycenter.net.request

class GetSoundStatusByDriverIdRequest {
    var action = "eco.getSoundStatusByDriverId"
}
