/*
 * Two integer outcome constants, positive for success and negative for failure.
 */
package com.cytavel.bundlelibrary.easycapture.callback;

public class ReasonCode {
    public static final int SUCCESS = 1;
    public static final int FAILURE = -1;
}
