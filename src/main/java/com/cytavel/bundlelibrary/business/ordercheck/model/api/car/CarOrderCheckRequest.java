/*
 * Logged-in request for the coopbiz.order.check method with system code 62. The response data
 * stays an untyped Model, which CheckRidePresenterImpl inspects for an order key.
 */
package com.cytavel.bundlelibrary.business.ordercheck.model.api.car;

import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.model.Model;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CarOrderCheckRequest extends MustLoginApiRequest<Model> {



    public CarOrderCheckRequest(String key) {
        super("coopbiz.order.check",key);
        setSystemCode("62");
    }

    @Override
    public Class<Model> getDataClazz() {
        return Model.class;
    }




}
