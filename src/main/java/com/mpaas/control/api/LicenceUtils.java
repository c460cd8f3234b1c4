/*
 * Checks an app-bundled licence for one feature type and returns one of the RESULT_ codes.
 * verifyLicence maps the type to a property prefix, loads mpaas_licence.properties from assets and
 * builds an MD5 digest from the package name, signing certificate, licence fields and caller salt.
 * It compares that digest with the prefix's Key value after decrypting it with a built-in RSA
 * public key. A match is then checked against ExpireDate, and failures are logged under the
 * mpaas_license tag.
 */
package com.mpaas.control.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;

public class LicenceUtils {

    /**
     * 各种状态，定义常量在这里
     * 验证结果有效
     */
    public static final int RESULT_VALID = 0; //验证结果有效
    /**
     * Codes 1 to 6 are the non-success returns; any thrown error also ends in RESULT_INVALID, the
     * same code as an expired or mismatched licence.
     */
    public static final int RESULT_ASSET_MISSING = 1;// 授权文件properties为空
    public static final int RESULT_KEY_MISSING = 2;// 授权码缺失
    public static final int RESULT_UNVERIFIED = 3;// 授权码未校验通过
    public static final int RESULT_CONTEXT_NULL = 4;// context为null
    public static final int RESULT_INVALID = 5;// 授权无效、已过期或校验异常
    public static final int RESULT_NOT_FOUND = 6;// 不需要授权的类型
    /**
     * 合法性验证
     *
     * @param context   ctx
     * @param type      类型
     * @param salt      加盐
     * @return 验证结果
     */
    public static synchronized int verifyLicence(Context context, int type, String salt) {
        // Unknown types return RESULT_NOT_FOUND before the null-context check, so a null context
        // with an unmapped type still yields 6 rather than 4.
        if (TextUtils.isEmpty(getLicenceType(type)))
            return RESULT_NOT_FOUND;
        InputStream inputStream = null;
        // Declared outside the try so the catch block can name the licence in its tip; it stays
        // null if the failure comes before the key is resolved.
        String licenseName = null;
        try {
            if (context == null) {
                LoggerFactory.getTraceLogger().error("mpaas_license", "verify license exception : context null");
                return RESULT_CONTEXT_NULL;
            }
            //读取授权文件
            inputStream = context.getAssets().open("mpaas_licence.properties");
            //读取配置文件
            Properties p = new Properties();
            p.load(inputStream);
            // An asset that loads but holds no entries returns RESULT_ASSET_MISSING; a missing
            // asset makes open throw instead, which ends in RESULT_INVALID.
            if (p.size() <= 0) {
                LoggerFactory.getTraceLogger().error("mpaas_license", "verify license exception : properties null");
                return RESULT_ASSET_MISSING;
            }
            String licenseKey = resolveLicenceKey(type, p);
            licenseName = licenseKey;
            if (TextUtils.isEmpty(licenseKey)) {
                return RESULT_NOT_FOUND;
            }
            //先determine是否存在key
            if (!p.containsKey(licenseKey + ".Key")) {
                return RESULT_KEY_MISSING;
            }

            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is fingerprinted. The loop renders its SHA-1 digest as
            // uppercase hex pairs joined by colons, padding single digits, so bytes 0x0A and 0xFF
            // become "0A:FF".
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] pubKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < pubKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & pubKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                if (i != pubKey.length - 1) {
                    hexString.append(":");
                }
            }
            String serviceCodeStamp = hexString.toString();

            // Field order matters, because the decrypted Key must equal the MD5 of exactly this
            // string. An absent ExpireDate or Trial property is appended as the text "null".
            String toMd5Link = context.getPackageName()
                    + serviceCodeStamp
                    + licenseKey
                    + p.getProperty(licenseKey + ".ExpireDate")
                    + salt + p.getProperty(licenseKey + ".Trial");//链接起来的
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(toMd5Link.getBytes());
            // Signum 1 reads the digest as unsigned, but toString(16) drops leading zeros, so a
            // digest starting with byte 0x0F gives 31 digits and the loop pads it back to 32.
            BigInteger integer = new BigInteger(1, bytes);
            String tipReal = integer.toString(16);
            while (tipReal.length() < 32) {
                tipReal = "0" + tipReal;
            }
            String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArnA4bnw4akxQfIjiY8zX\n" +
                    "5WM1hmvWJVxUWR/leglkDHV2IwSNFaUn71zpK18YSSS1b/O2XJOAEeBkjF+a1Mi9\n" +
                    "hpyx2UFPA5XJRbeyzI8xY0tSpeERj3oJCsk4qlC4I3nqJNkhO3rCla6iUcp0D9mh\n" +
                    "Lf1AEyUxhqVn0HHL8+m5EAKxS5KGL36GMqRNnF1q5DlzVHsQAColZIK5OlWatA7A\n" +
                    "gHWSVVthlA+aRvrgCRnXqlgKbqPowDpJc+DOaTcEhG6bM10Iz6KdxR8bcMqFbMWv\n" +
                    "wIhMAMhtlcp6kofnKXnayxkZm8Uk90mgXEzJOo6jGpxITvkkAt4sKOT2exd+i/nE\n" +
                    "kwIDAQAB";

            byte[] decodeK = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(decodeK);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(publicKeySpec);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            // The Key property is Base64 of an RSA-encrypted block; to pass, it must decrypt to
            // the same 32-character lowercase hex string. Corrupt input throws and ends in
            // RESULT_INVALID.
            byte[] decryptByte = c.doFinal(Base64.decode(p.getProperty(licenseKey + ".Key"), Base64.NO_WRAP));
            String fileVaildString = new String(decryptByte, "utf-8");

            if (tipReal.equals(fileVaildString)) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date expireDate = df.parse(p.getProperty(licenseKey + ".ExpireDate"));
                // Today is formatted and reparsed to drop the time of day, so both dates sit at
                // midnight and on the expiry day itself diff is 0 and the licence still passes.
                Date nowDate = df.parse(df.format(new Date()));
                long diff = expireDate.getTime() - nowDate.getTime();
                if (diff < 0) {
                    String tipProperties = context.getResources().getString(LicenceTipIds.string.tipOverdue,
                            licenseName);

                    LoggerFactory.getTraceLogger().error("mpaas_license", tipProperties);

                    return RESULT_INVALID;
                }
                String trail = p.getProperty(licenseKey + ".Trial");
                if ("1".equals(trail)) {
                    String tipProperties = context.getResources().getString(LicenceTipIds.string.tipTrial,
                            licenseName) + p.getProperty(licenseKey + ".ExpireDate");
                    LoggerFactory.getTraceLogger().error("mpaas_license", tipProperties);
                    return RESULT_VALID;
                } else {
                    return RESULT_VALID;
                }

            } else {
                String tipProperties = context.getResources().getString(LicenceTipIds.string.tipIllegal,
                        licenseName);
                LoggerFactory.getTraceLogger().error("mpaas_license", tipProperties);
                return RESULT_INVALID;
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("mpaas_license", "verify license exception : " + e.toString());
            String tipProperties = context.getResources().getString(LicenceTipIds.string.tipIllegal, licenseName);
            LoggerFactory.getTraceLogger().error("mpaas_license", tipProperties);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error("mpaas_license", "verify license io exception : " + e.toString());
                }
            }
        }
        return RESULT_INVALID;
    }

    private static String getLicenceType(int type) {
        return Constant.licenceTypes.get(type);
    }

    /**
     * For driver and driving licence types, the first prefix that has a Key wins, checked in the
     * order combined, front, back. For example, a type mapped to DriverLicenseBack in a file
     * holding only DriverLicense.Key resolves to DriverLicense. If none matches, the mapped name
     * is kept and verifyLicence reports RESULT_KEY_MISSING.
     */
    private static String resolveLicenceKey(int type, Properties p) {
        //处理特殊情况，证件类型VR需要处理
        String licenseKey = Constant.licenceTypes.get(type);
        if (licenseKey.startsWith("DriverLicense")) {//行驶证
            if (p.containsKey("DriverLicense.Key")) {
                licenseKey = "DriverLicense";
            } else if (p.containsKey("DriverLicenseFront.Key")) {
                licenseKey = "DriverLicenseFront";
            } else if (p.containsKey("DriverLicenseBack.Key")) {
                licenseKey = "DriverLicenseBack";
            }
        } else if (licenseKey.startsWith("DrivingLicense")) {//驾驶证
            if (p.containsKey("DrivingLicense.Key")) {
                licenseKey = "DrivingLicense";
            } else if (p.containsKey("DrivingLicenseFront.Key")) {
                licenseKey = "DrivingLicenseFront";
            } else if (p.containsKey("DrivingLicenseBack.Key")) {
                licenseKey = "DrivingLicenseBack";
            }
        }
        return licenseKey;
    }
}
