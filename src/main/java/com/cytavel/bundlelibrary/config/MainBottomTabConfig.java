package com.cytavel.bundlelibrary.config;

/**
 * Page names of the bottom tabs, as the tab services register them (RegisterData.pageName), in tab
 * order.
 */
public final class MainBottomTabConfig {

    public static final String TAB_HOME = "petMain";
    public static final String TAB_CHAT = "petChat";
    public static final String TAB_CIRCLE = "petCircle";
    public static final String TAB_APPLY_HOUSE = "petApplyHouse";
    public static final String TAB_ME = "petMe";

    public static final String FIRST_TAB_NAME = TAB_HOME;
    public static final String SECOND_TAB_NAME = TAB_CHAT;
    public static final String THIRD_TAB_NAME = TAB_CIRCLE;
    public static final String FOURTH_TAB_NAME = TAB_APPLY_HOUSE;
    public static final String FIFTH_TAB_NAME = TAB_ME;

    private MainBottomTabConfig() {
    }
}
