package com.cytavel.apm.matrix.provide;

import android.os.Build;

import com.cytavel.dbbundle.accessor.DBAccessor;

/**
 * The provider APMConfig uses when the app gives none: the signed-in user's guid and new id from the
 * local user store (none before the database is ready) and the device's build fingerprint; place,
 * channel, app key and build code are not known here.
 */
public class DefaultInfoProvider implements InfoProvider {

    @Override
    public String userId() {
        try {
            return DBAccessor.getInstance().getUserAccessor().getGuid();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String userNewId() {
        try {
            return DBAccessor.getInstance().getUserAccessor().getUserNewId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String fingerprint() {
        return Build.FINGERPRINT;
    }

    @Override
    public String adCode() {
        return null;
    }

    @Override
    public String cityCode() {
        return null;
    }

    @Override
    public String cityName() {
        return null;
    }

    @Override
    public double latitude() {
        return Double.NaN;
    }

    @Override
    public double longtitude() {
        return Double.NaN;
    }

    @Override
    public String channelId() {
        return null;
    }

    @Override
    public String appKey() {
        return null;
    }

    @Override
    public String buildCode() {
        return null;
    }
}
