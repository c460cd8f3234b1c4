package com.cytavel.userbundle.business.login.model.entity

/**
 * How the login screen signs in: NORMAL is phone + verification code, QUICK the one-tap carrier
 * login, DEFAULT lets LoginStrategyManager pick one of the two.
 */
enum class LoginStrategy {
    DEFAULT,
    NORMAL,
    QUICK
}
