/*
 * Returns a script text for a given cache file name. It first reads the encrypted copy stored in
 * buscode_scripts under the app's files directory, and if that is absent, unreadable or fails its
 * check, it downloads the script by RPC. Each candidate passes through verifySign, an HmacMD5 of
 * the text keyed with licenseSign and compared with the expected hex sign. A cached copy that
 * fails is deleted, and a downloaded copy is written back through Encryption only after it passes.
 */
package com.alipay.android.phone.inside.offlinecode.utils;

import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.android.phone.inside.storage.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UnifyScriptManager
{
  public static final String CLIENT_SDK_VERSION = "0.0.5";
  private static final String TAG = "UnifyScriptManager";

  private UnifyScriptManager()
  {
    // Obtains Encryption's singleton while the manager itself is being built.
    Encryption.getInstance();
  }

  private String downloadScript(String mobileAppCentralZone, String appSign, String licenseId, String licenseSign)
  {
    String str = null;
    try
    {
      ScardCenterRes localScardCenterRes = new ScardCenterRpcProvider().unifyQueryScript(LauncherApplication.getAppContext(), mobileAppCentralZone, appSign, licenseId, licenseSign);
      // Only a SUCCESS code yields scriptCode. Any other code, or an exception, leaves null, and
      // that null is returned.
      if (TextUtils.equals(localScardCenterRes.code, "SUCCESS"))
        str = localScardCenterRes.getJSONResult().getString("scriptCode");
      LoggerFactory.getBehaviorLogger().event(TAG, BehaviorType.EVENT, "UnifyTrafficScriptDownload").addParam(licenseId).addParam2(licenseSign).addParam3(localScardCenterRes.code);
    }
    catch (Exception localException)
    {
      LoggerFactory.getExceptionLogger().error(TAG, "UnifyTrafficScriptDownloadEx", localException);
    }
    return str;
  }

  public static UnifyScriptManager getInstance()
  {
    return Holder.instance;
  }

  private static String getScriptCachePath()
      throws Exception
  {
    String str = LauncherApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "buscode_scripts";
    return str;
  }

  private String loadFromFile(String paramString)
      throws Exception
  {
    File localFile = new File(getScriptCachePath(), paramString);
    if (!localFile.exists())
    {
      LoggerFactory.getBehaviorLogger().event(TAG, BehaviorType.EVENT, "UnifyTrafficScriptLocalStatus").addParam("false").addParam3("cache");
      // get catches this exception and sends control to the download path.
      throw new FileNotFoundException(paramString);
    }
    LoggerFactory.getBehaviorLogger().event(TAG, BehaviorType.EVENT, "UnifyTrafficScriptLocalStatus").addParam("true").addParam3("cache");
    String str = FileUtils.readFile(localFile);
    str = Encryption.getInstance().decrypt(str);
    return str;
  }

  private void saveToFile(String paramString1, String paramString2)
  {
    try
    {
      File localFile1 = new File(getScriptCachePath());
      if (!localFile1.exists())
        localFile1.mkdirs();
      File localFile2 = new File(localFile1, paramString1);
      if (!localFile2.exists())
      localFile2.createNewFile();
      // Failures here are only logged, so get still returns a verified script even when caching
      // fails.
      FileUtils.writeFile(localFile2.getAbsolutePath(), Encryption.getInstance().encrypt(paramString2));
    }
    catch (Exception localException)
    {
      LoggerFactory.getExceptionLogger().error(TAG, "UnifyTrafficScriptSaveFileEx", localException);
    }
  }

  public static boolean verifySign(String content, String sign, String licenseSign)
  {
    boolean valid = true;
    // This runs before the try, so a null content throws NullPointerException to the caller
    // instead of returning false.
    byte[] dataBytes = content.getBytes();
    SecretKey secretKey = new SecretKeySpec(licenseSign.getBytes(), "HmacMD5");
    try {
      Mac m = null;
      m = Mac.getInstance(secretKey.getAlgorithm());

      m.init(secretKey);
      // The comparison is case-sensitive against HexUtils' uppercase output, so sign must be the
      // uppercase hex of the 16-byte MAC.
      valid = sign.equals(HexUtils.toHexString(m.doFinal(dataBytes)));
    }
    catch (Exception e)
    {
      valid = false;
    }
    return valid;
  }

  public void delete(String paramString)
  {
    try
    {
      File localFile = new File(getScriptCachePath(), paramString);
      if (localFile.exists())
        localFile.delete();
      return;
    }
    catch (Exception localException)
    {
      LoggerFactory.getExceptionLogger().error(TAG, "UnifyTrafficScriptDeleteFileEx", localException);
    }
  }

  /**
   * paramString3 names the cache file, paramString5 is the HMAC key and also the licenseSign for
   * the RPC, and paramString6 is the expected sign. paramString1, 2 and 4 go only to the download
   * request.
   */
  public String get(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    String str;
    try
    {
      str = loadFromFile(paramString3);
      if (verifySign(str, paramString6, paramString5))
        return str;
      LoggerFactory.getBehaviorLogger().event(TAG, BehaviorType.EVENT, "UnifyTrafficScriptSignNotMatch").addParam(paramString4).addParam2(paramString5).addParam3("cache");
      delete(paramString3);
      // Because this is thrown inside the try, it is caught just below and leads to a download.
      throw new Exception("scriptMac not match");
    }
    catch (Exception localException)
    {
      str = downloadScript(paramString1, paramString2, paramString4, paramString5);
      // If the download returned null, verifySign throws NullPointerException out of get.
      if (verifySign(str, paramString6, paramString5))
      {
        saveToFile(paramString3, str);
        return str;
      }
      LoggerFactory.getBehaviorLogger().event(TAG, BehaviorType.EVENT, "UnifyTrafficScriptSignNotMatch").addParam(paramString4).addParam2(paramString5).addParam3("download");
      // This is an unchecked exception, so callers are not forced to catch it, and nothing is
      // cached in this case.
      throw new RuntimeException();
    }
  }

  /**
   * Class initialization runs once, so the instance is built on the first getInstance call and
   * only then.
   */
  private static class Holder {
    static UnifyScriptManager instance = new UnifyScriptManager();
  }
}
