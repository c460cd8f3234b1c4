package com.cytavel.thirdpartypay.module

import com.cytavel.thirdpartyauth.module.ThirdPartyServiceLoader

/**
 * 支付平台实现类按 META-INF/services 登记加载，与授权平台同一个加载器
 */
typealias ThirdPartyPayServiceLoader<S> = ThirdPartyServiceLoader<S>
