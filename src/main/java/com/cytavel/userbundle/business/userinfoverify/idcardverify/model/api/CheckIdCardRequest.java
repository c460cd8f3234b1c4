/*
 * Request for the "user.validate.idCard" endpoint, which needs a logged-in user. It names
 * CheckIdCardInfo as the class that the response data is read into.
 */
package com.cytavel.userbundle.business.userinfoverify.idcardverify.model.api;

import com.cytavel.userbundle.business.userinfoverify.idcardverify.model.entity.CheckIdCardInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

public class CheckIdCardRequest extends UserMustLoginApiRequest<CheckIdCardInfo> {

    private String personalId;

    public CheckIdCardRequest() {
        super("user.validate.idCard");
    }

    @Override
    public Class<CheckIdCardInfo> getDataClazz() {
        return CheckIdCardInfo.class;
    }

}
