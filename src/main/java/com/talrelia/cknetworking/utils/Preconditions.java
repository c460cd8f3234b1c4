/*
 * Thin wrappers over Objects.requireNonNull that return the argument unchanged or throw
 * NullPointerException, with an optional message.
 */
package com.talrelia.cknetworking.utils;

import java.util.Objects;

public final class Preconditions {

    private Preconditions() {}

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNull(T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }

}
