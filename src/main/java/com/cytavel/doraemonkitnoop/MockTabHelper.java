/*
 * Keeps one tab name in a static field shared across the process; getTabName returns null until
 * setTabName runs.
 */
package com.cytavel.doraemonkitnoop;

public class MockTabHelper {

    private static String tabName;

    public static String getTabName() {
        return tabName;
    }

    public static void setTabName(String tabName) {
        MockTabHelper.tabName = tabName;
    }
}
