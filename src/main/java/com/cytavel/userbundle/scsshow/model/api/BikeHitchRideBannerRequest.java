/*
 * Login-required API request sent under the action name bike.activity.banner, whose response data
 * decodes to BikeHitchRideBannerInfor.
 */
package com.cytavel.userbundle.scsshow.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;
import com.cytavel.userbundle.scsshow.model.entity.BikeHitchRideBannerInfor;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class BikeHitchRideBannerRequest extends UserMustLoginApiRequest<BikeHitchRideBannerInfor> {
    
    public BikeHitchRideBannerRequest() {
        super("bike.activity.banner");
    }
    
    /**
     * Tells the generic base which class to decode the response data into; it must match the type
     * argument.
     */
    @Override
    public Class<BikeHitchRideBannerInfor> getDataClazz() {
        return BikeHitchRideBannerInfor.class;
    }
}
