/*
 * Logged-in API request for the client.init.checkRide method, sent with system code 62 and the
 * caller's key. The response data is parsed into a CheckRide, and unknown JSON fields are ignored.
 */
package com.cytavel.bundlelibrary.business.ordercheck.model.api.bike;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.business.ordercheck.model.entity.bike.CheckRide;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@EqualsAndHashCode(callSuper = true)
public class CheckRideRequest extends MustLoginApiRequest<CheckRide> {
    public CheckRideRequest(String key) {
        super("client.init.checkRide", key);
        setSystemCode("62");

    }

    @Override
    public Class<CheckRide> getDataClazz() {
        return CheckRide.class;
    }
}
