package com.cytavel.platform.service;

public final class R {

    private R() {

    }

}
