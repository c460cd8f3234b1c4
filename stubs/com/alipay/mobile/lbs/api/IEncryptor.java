// Stand-in for the mPaaS LBS encryption hook (not served): what SecureLBSSpInner stores values through.
package com.alipay.mobile.lbs.api;

public interface IEncryptor {
    String encrypt(String plain);

    String decrypt(String encrypted);
}
