/*
 * A Retrofit service declaration whose five calls each post a request body and return a HiResponse
 * wrapping a typed payload. The calls fetch the pay type list, the pay config, the result-page
 * switch and third-party payment info, and submit one payment record. Each call is marked
 * @MustLogin. Since the calls differ only in body and response types, the request class passed in
 * decides what each call carries.
 */
package com.cytavel.allpay.net;

import com.cytavel.allpay.hybirdPay.model.api.OYOPaymentInfoRequest;
import com.cytavel.allpay.paycomponent.model.api.CCbPayConfigRequest;
import com.cytavel.allpay.paycomponent.model.api.GetPayResultSwitchRequest;
import com.cytavel.allpay.paycomponent.model.api.NewPayTypeListRequest;
import com.cytavel.allpay.paycomponent.model.api.ThirdPaymentInfoRequest;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.allpay.paycomponent.model.entity.PayResultData;
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData;
import com.cytavel.allpay.paycomponent.model.entity.ThirdPaymentInfoResponse;
import com.cytavel.networking.http.core.HiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

/**
 * Retrofit builds the implementation at runtime. With an RxJava call adapter, a request is sent
 * only when the returned Observable is subscribed. The relative URL "." resolves to the base URL's
 * own path, so every method here hits the same address.
 */
public interface PayComponetService {

    /**
     * 获取聚合支付列表
     */
    @MustLogin
    @POST(".")
    Observable<HiResponse<PayTypeData>> getPayTypeList(@Body NewPayTypeListRequest getPayTypeListRequest);

    /**
     * 获取新聚合支付下单配置
     */
    @MustLogin
    @POST(".")
    Observable<HiResponse<ComponentData>> getPayConfig(@Body CCbPayConfigRequest payConfigRequest);

    /**
     * 获取支付结果页面开关
     */
    @MustLogin
    @POST(".")
    Observable<HiResponse<PayResultData>> getPayResultSwitch(@Body GetPayResultSwitchRequest getPayResultSwitchRequest);

    /**
     * OYO数据提交
     */
    @MustLogin
    @POST(".")
    Observable<HiResponse<Object>> submitOyoPaymentInfo(@Body OYOPaymentInfoRequest oyoPaymentInfoRequest);

    /**
     * 获取第三方支付信息
     */
    @MustLogin
    @POST(".")
    Observable<HiResponse<ThirdPaymentInfoResponse>> getThirdPaymentInfo(@Body ThirdPaymentInfoRequest thirdPaymentInfoRequest);
}
