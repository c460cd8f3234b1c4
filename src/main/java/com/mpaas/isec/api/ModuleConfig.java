/*
 * A per-module copy of the TLS settings that ISecConfig holds globally, stored in ISecConfig's map
 * by ConfigType and read by ISecUtil.createModuleSocketFactory. It is Parcelable, so it can be
 * written to and rebuilt from a Parcel. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them, so a new field has to be added at the same position in both.
 */
package com.mpaas.isec.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模块化的配置.
 *
 */
public class ModuleConfig implements Parcelable {
    public String[] trustedCerts;
    public boolean isTwoWayVerify = false;
    /**
     * This default differs from ISecConfig's "TLSv1.2", and createModuleSocketFactory passes this
     * value on as the protocol.
     */
    public String sslProtocol = "TLSV1";
    public String passwordAlgorithm = "PKIX";
    public String[] cipherSuites;
    public String[] gmProtocol;
    /**
     * Written with writeParcelable, so a concrete subclass must provide its own CREATOR for the
     * config to be read back.
     */
    public ModuleHostNameVerifier hostnameVerifier;
    public PFXBiConfig pfxBiConfig;
    public boolean allowDebugPastVerify;
    public boolean allowIsec = true;
    public int allowFailedTimes = 3;

    public ModuleConfig() {
    }

    protected ModuleConfig(Parcel in) {
        // createStringArray returns null for an array that was written as null, so unset arrays
        // survive the round trip as null.
        trustedCerts = in.createStringArray();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        isTwoWayVerify = in.readByte() != 0;
        sslProtocol = in.readString();
        passwordAlgorithm = in.readString();
        cipherSuites = in.createStringArray();
        gmProtocol = in.createStringArray();
        // Nested objects are rebuilt with the class loader of their declared type, which must be
        // able to load the concrete subclass that was written.
        hostnameVerifier = in.readParcelable(ModuleHostNameVerifier.class.getClassLoader());
        pfxBiConfig = in.readParcelable(PFXBiConfig.class.getClassLoader());
        allowDebugPastVerify = in.readByte() != 0;
        allowIsec = in.readByte() != 0;
        allowFailedTimes = in.readInt();
    }

    public static final Parcelable.Creator<ModuleConfig> CREATOR = new Parcelable.Creator<ModuleConfig>() {
        @Override
        public ModuleConfig createFromParcel(Parcel in) {
            return new ModuleConfig(in);
        }

        @Override
        public ModuleConfig[] newArray(int size) {
            return new ModuleConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(trustedCerts);
        dest.writeByte((byte) (isTwoWayVerify ? 1 : 0));
        dest.writeString(sslProtocol);
        dest.writeString(passwordAlgorithm);
        dest.writeStringArray(cipherSuites);
        dest.writeStringArray(gmProtocol);
        dest.writeParcelable(hostnameVerifier, flags);
        dest.writeParcelable(pfxBiConfig, flags);
        dest.writeByte((byte) (allowDebugPastVerify ? 1 : 0));
        dest.writeByte((byte) (allowIsec ? 1 : 0));
        dest.writeInt(allowFailedTimes);
    }
}
