/*
 * Describes a logged-in API call under the action name user.timescard.package that carries city,
 * area code and platform filters and expects a TimesCardGoodsData reply.
 */
package com.cytavel.userbundle.business.ridecard.timescard.model.api;

import com.cytavel.userbundle.business.ridecard.timescard.model.entity.TimesCardGoodsData;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimesCardPkgRequest extends UserMustLoginApiRequest<TimesCardGoodsData> {

    /**
     * Values for platform; a new request asks for PLATFORM_ALL unless platform is changed.
     */
    public static final int PLATFORM_ALL = 0;
    public static final int PLATFORM_ZFB = 1;

    private String cityCode;
    private String adCode;
    /**
     * @see #PLATFORM_ALL
     * @see #PLATFORM_ZFB
     */
    private int platform = PLATFORM_ALL;

    public TimesCardPkgRequest() {
        super("user.timescard.package");
    }

    @Override
    public Class<TimesCardGoodsData> getDataClazz() {
        // Gives the base request the class that matches its type parameter.
        return TimesCardGoodsData.class;
    }
}
