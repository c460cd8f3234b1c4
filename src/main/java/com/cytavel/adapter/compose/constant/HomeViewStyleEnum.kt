/*
 * Two style constants, HomepageStyleDefault and HomepageStyle3_0, carrying no data or behavior.
 */
package com.cytavel.adapter.compose.constant

enum class HomeViewStyleEnum {
    HomepageStyleDefault,
    HomepageStyle3_0
}
