/*
 * Describes a logged-in API call under the action name user.timescard.info that carries city, area
 * code and platform and expects TimesCardData back.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.api;

import com.cytavel.userbundle.business.ridecard.timescard.model.entity.TimesCardData;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimesCardRequest extends UserMustLoginApiRequest<TimesCardData> {

    private String cityCode;
    private String adCode;

    /**
     * @see com.cytavel.userbundle.business.ridecard.timescard.model.api.TimesCardPkgRequest#PLATFORM_ALL
     * @see com.cytavel.userbundle.business.ridecard.timescard.model.api.TimesCardPkgRequest#PLATFORM_ZFB
     */
    private int platform;

    /**
     * Passes the action name to the base request; platform has no initializer here, so it starts
     * at 0, the value of TimesCardPkgRequest.PLATFORM_ALL.
     */
    public TimesCardRequest() {
        super("user.timescard.info");
    }

    @Override
    public Class<TimesCardData> getDataClazz() {
        return TimesCardData.class;
    }
}
