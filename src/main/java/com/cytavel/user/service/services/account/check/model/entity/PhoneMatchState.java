package com.cytavel.user.service.services.account.check.model.entity;

/**
 * Outcome of checking the account's phone number against the SIM card: the numbers match, they differ, or the
 * check could not be made.
 */
public enum PhoneMatchState {
    MATCH,
    UNMATCH,
    FAIL
}
