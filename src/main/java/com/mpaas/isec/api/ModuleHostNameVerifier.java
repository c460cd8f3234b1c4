package com.mpaas.isec.api;

import android.os.Parcelable;

import javax.net.ssl.HostnameVerifier;

/**
 * hostname校验器.
 *
 */
public abstract class ModuleHostNameVerifier implements Parcelable, HostnameVerifier{

}
