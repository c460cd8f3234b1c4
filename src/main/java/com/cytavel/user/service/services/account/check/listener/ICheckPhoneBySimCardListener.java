/*
 * Reports the outcome of comparing the phone number with the SIM card as a PhoneMatchState.
 */
package com.cytavel.user.service.services.account.check.listener;

import com.cytavel.user.service.services.account.check.model.entity.PhoneMatchState;

public interface ICheckPhoneBySimCardListener {
    void onResult(PhoneMatchState state);
}
