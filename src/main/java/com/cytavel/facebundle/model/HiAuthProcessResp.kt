/*
 * Binds the generic HiResponse to AuthProcessResp, giving a concrete response type.
 */
package com.cytavel.facebundle.model

import com.cytavel.networking.http.core.HiResponse

class HiAuthProcessResp: HiResponse<AuthProcessResp>()
