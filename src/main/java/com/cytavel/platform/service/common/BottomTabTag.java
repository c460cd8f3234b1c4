/*
 * String tags for three bottom tabs: travel, wallet and me.
 */
package com.cytavel.platform.service.common;

public final class BottomTabTag {

    public @interface BottomTag{

    }

    public static final String TRAVEL = "travel";

    public static final String WALLET = "wallet";

    public static final String ME = "me";

}
