/*
 * Shared negative int error codes kept as constants for callers to compare against.
 */
package com.cytavel.corebundle.utils;

/**
 * @desc 一些公用的错误类型
 */

public class CommandErrorConfig {
    // 未知的错误
    public static final int ERROR_UNKNOWN = -999999;
    public static final int ERROR_CODE_10001 = -10001;
    public static final int ERROR_CODE_10002 = -10002;

}
