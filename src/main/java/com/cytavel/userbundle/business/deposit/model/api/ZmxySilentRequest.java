/*
 * Request sent under the method name user.account.appSilentZhimaFree with area and city codes, a
 * source and a source id, typed to return a ZmxySilentResult. It also defines two string constants
 * for source pages.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.business.deposit.model.entity.ZmxySilentResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ZmxySilentRequest extends UserMustLoginApiRequest<ZmxySilentResult> {

    public final static String SOURCE_PAGE_LOGIN = "0";//登录后
    public final static String SOURCE_PAGE_FREE_BUY_CARD = "4"; //免押购卡页

    private String adCode;
    private String cityCode;
    private String source;

    private String sourceId;


    public ZmxySilentRequest() {
        super("user.account.appSilentZhimaFree");
    }

    /**
     * Returns the class named by the generic parameter, keeping both result types in agreement.
     */
    @Override
    public Class<ZmxySilentResult> getDataClazz() {
        return ZmxySilentResult.class;
    }
}
