/*
 * Declares a three-method callback interface, continue, exit and intercept, with no return values.
 */
package com.cytavel.bundlelibrary.web;

public interface WebPageCallback {

    void onContinue();

    void onExit();

    void onIntercept();
}
