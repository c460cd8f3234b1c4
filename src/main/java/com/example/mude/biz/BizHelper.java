/*
 * Declares an empty final class with no members or behavior.
 */
package com.example.mude.biz;

public final class BizHelper {}
