package com.cytavel.apm.matrix.provide;

/**
 * The app's answers to what each APM record carries about user, device, place and build; a null
 * string is recorded as "unknown".
 */
public interface InfoProvider {

    String userId();

    String userNewId();

    String fingerprint();

    String adCode();

    String cityCode();

    String cityName();

    double latitude();

    double longtitude();

    String channelId();

    String appKey();

    String buildCode();
}
