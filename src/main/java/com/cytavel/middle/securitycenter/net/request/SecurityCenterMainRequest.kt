package com.cytavel.middle.securitycenter.net.request

import com.cytavel.networking.http.core.ActionValue

// action=taxi.ecosafe.securityCenterTips

@ActionValue("taxi.ecosafe.securityCenterTips")
class SecurityCenterMainRequest(val userType: Int, val journeyType: Int) : SCCommonApiModel()
