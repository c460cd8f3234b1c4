/*
 * Request for bike information by bike number. The constructor hands a method name and the number
 * to the login-required base request and sets a system code. getDataClazz names CheckBikeNo as the
 * type to bind the response data to.
 */
package com.cytavel.platform.scan.internal.manual.model.api;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.platform.scan.internal.manual.model.entity.CheckBikeNo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckBikeNoRequest extends MustLoginApiRequest<CheckBikeNo> {

    private String bikeNo;
    private String cityCode;
    private String adCode;

    public CheckBikeNoRequest(String bikeNo) {
        super("user.ride.bikeInfo", bikeNo);
        setSystemCode("62");
    }

    public String getAdCode() {
        return adCode;
    }

    public String getBikeNo() {
        return bikeNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public Class<CheckBikeNo> getDataClazz() {
        return CheckBikeNo.class;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * CheckBikeNoRequest(no).setCityCode(c).setAdCode(a).
     */
    public CheckBikeNoRequest setAdCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public CheckBikeNoRequest setBikeNo(String bikeNo) {
        this.bikeNo = bikeNo;
        return this;
    }

    public CheckBikeNoRequest setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }
}
