/*
 * Login-required API request for the user.ride.bikeInfo method, carrying a bike number plus city
 * and area codes; its response data is read as CheckBikeNo, and unknown JSON properties are
 * ignored.
 */
package com.cytavel.bundlelibrary.business.scancode.manual.model.api;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.business.scancode.manual.model.entity.CheckBikeNo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@ToString
public class CheckBikeNoRequest extends MustLoginApiRequest<CheckBikeNo> {

    private String bikeNo;

    private String cityCode;

    private String adCode;

    public CheckBikeNoRequest(String action) {
        // The caller supplies the action, while the system code is set to the same value for every
        // instance.
        super("user.ride.bikeInfo", action);
        setSystemCode("62");
    }

    @Override
    public Class<CheckBikeNo> getDataClazz() {
        return CheckBikeNo.class;
    }
}
