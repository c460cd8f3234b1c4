/*
 * Declares the contract for deciding whether the user must sign the riding agreement and for
 * reporting how that ends. Callers pass one of the two scene constants to queryNeedToSign. Results
 * arrive only through the listener, so it should be set before querying.
 */
package com.cytavel.userbundle.business.deposit.basepresenter;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.deposit.model.entity.SignAndCertificationResult;

/**
 * 签约骑行协议接口，用于判断是否需要签约骑行协议和需要签约时的逻辑，同时提供申请用车资格和办卡两个场景用于区分上报哪个埋点事件
 */
public interface SignZmxyPresenter extends BasePresenter {

    /**
     * 场景：申请用车资格
     */
    int SCENE_RIDE_QUALIFICATION = 1001;
    /**
     * 场景：在线购卡
     */
    int SCENE_BUY_CARD = 1002;

    /**
     * 根据场景查询是否需要签约骑行协议
     *
     * @param scene 场景ID
     */
    void queryNeedToSign(int scene);

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    void setListener(OnSignZmxyPresenterListener listener);

    /**
     * Callbacks for how the signing flow ended: signed with a server result, declined in the
     * dialog, or not needed at all.
     */
    interface OnSignZmxyPresenterListener {
        /**
         * 签约完成
         *
         * @param result 签约结果信息
         */
        void onSigned(SignAndCertificationResult result);

        /**
         * 用户不同意签约
         */
        void onDisagree();

        /**
         * 无需签约
         */
        void onSignNotRequired();
    }
}
