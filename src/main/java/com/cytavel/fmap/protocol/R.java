package com.cytavel.fmap.protocol;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

    }

    public static final class style {

        private style() {
        }

    }
}
