/*
 * Wraps the SecurityGuardManager encryption and key-store components behind paired byte[] and
 * String methods. DecryptData and EncryptData use the static encrypt component with a key the
 * caller supplies. Get and Put without a DataContext use the dynamic encrypt component, which
 * takes no key. Get and Put with a DataContext first choose a key from the context's extData or
 * from the static data store by index, then use the static encrypt component. Every method looks
 * up the manager again from the stored context, passes the same constant 16 and
 * StaticConfig.getAuthCode(), and returns null on null or empty input, a missing component, or a
 * SecException.
 */
package com.alipay.user.mobile.encryption;

import android.content.ContextWrapper;

import java.nio.charset.Charset;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;

public class UtilWX {
	/**
	 * The wrapper keeps only this context; no component or key is cached, so each call repeats the
	 * SecurityGuardManager lookup.
	 */
	public UtilWX(ContextWrapper context)
	{
		this.context = context;
	}

	private ContextWrapper context;
	/**
	 * Both arrays must be non-empty, otherwise null comes back without the guard ever being
	 * touched; the decrypted bytes are returned exactly as staticBinarySafeDecrypt gives them,
	 * including null.
	 */
	public byte[] DecryptData( byte[] ciphertext, byte[] signature)
	{
		byte[] res = null;
		if (ciphertext != null && ciphertext.length > 0 && signature != null && signature.length > 0)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
				if (staticComp != null)
				{
					// The signature bytes and, in the String overloads, the plaintext bytes go
					// through the platform default charset, so keys and outputs must survive that
					// round trip.
					res = staticComp.staticBinarySafeDecrypt(16, new String(signature), ciphertext, StaticConfig.getAuthCode());
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * String form of the byte decrypt; the ciphertext is turned into bytes with ISO-8859-1 and
	 * the plain result is turned back into a String with the default charset.
	 */
	public String DecryptData(String ciphertext, String signature)
	{
		String res = null;
		if (ciphertext != null && ciphertext.length() > 0 && signature != null && signature.length() > 0)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
				if (staticComp != null)
				{
					// The ISO-8859-1 conversion here matches the one EncryptData(String, String)
					// uses on its output, so a String it produced maps back to the same ciphertext
					// bytes.
					byte[] b = staticComp.staticBinarySafeDecrypt(16, signature, ciphertext.getBytes(Charset.forName("ISO-8859-1")), StaticConfig.getAuthCode());
					if (b != null)
					{
						res = new String(b);
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * Mirror of DecryptData(byte[], byte[]): the same key bytes, turned into a String the same
	 * way, are needed to decrypt the result.
	 */
	public byte[] EncryptData( byte[] plaintext, byte[] signature)
	{
		byte[] res = null;
		if (plaintext != null && plaintext.length > 0 && signature != null && signature.length > 0)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
				if (staticComp != null)
				{
					res = staticComp.staticBinarySafeEncrypt(16, new String(signature), plaintext, StaticConfig.getAuthCode());
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	public String EncryptData( String plaintext,  String signature)
	{
		String res = null;
		if (plaintext != null && plaintext.length() > 0 && signature != null && signature.length() > 0)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
				if (staticComp != null)
				{
					// The plaintext is encoded with the default charset, the same charset
					// DecryptData(String, String) uses to rebuild it. For example, "abc" with key
					// k gives bytes b; b becomes a String with one char per byte, and decrypting
					// turns that String back into b and then into "abc".
					byte[] b = staticComp.staticBinarySafeEncrypt(16, signature, plaintext.getBytes(), StaticConfig.getAuthCode());
					if (b != null)
					{
						// Binary ciphertext becomes a String through ISO-8859-1, which
						// round-trips arbitrary bytes.
						res = new String(b, Charset.forName("ISO-8859-1"));
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * The dynamic component works on Strings, so the bytes pass through the default charset on the
	 * way in and on the way out. An empty decrypt result is turned into null here, unlike the
	 * String overload.
	 */
	public  byte[] Get( byte[] ciphertext)
	{
		byte[] res = null;
		if (ciphertext != null && ciphertext.length > 0 )
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IDynamicDataEncryptComponent dynamicComp = guard.getDynamicDataEncryptComp();
				if (dynamicComp != null)
				{
					String tmp = dynamicComp.dynamicDecrypt(new String(ciphertext));
					if (tmp != null && tmp.length() > 0)
					{
						res = tmp.getBytes();
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * The dynamicDecrypt result is returned unchanged, so an empty String can come back, not only
	 * null.
	 */
	public String Get(String ciphertext)
	{
		String res = null;
		if (ciphertext != null && ciphertext.length() > 0)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IDynamicDataEncryptComponent dynamicComp = guard.getDynamicDataEncryptComp();
				if (dynamicComp != null)
				{
					res = dynamicComp.dynamicDecrypt(ciphertext);
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * Key choice: non-null extData wins even when an index is also set; only otherwise is the key
	 * fetched from the store by index. A null key ends with a null result.
	 */
	public byte[] Get( byte[] ciphertext,  DataContext store_ctx)
	{
		byte[] res = null;
		if (ciphertext != null && ciphertext.length > 0 && store_ctx != null)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataStoreComponent storeComp = guard.getStaticDataStoreComp();
				if (storeComp != null)
				{
					String signature = null;
					if (store_ctx.extData != null)
					{
						signature = new String(store_ctx.extData);
					}
					else
					{
						// A negative index is clamped to 0, so index -1 reads the same stored key
						// as index 0.
						signature = storeComp.getAppKeyByIndex(store_ctx.index >= 0 ? store_ctx.index : 0, StaticConfig.getAuthCode());
					}
					if (signature != null)
					{
						IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
						if (staticComp != null)
						{
							res = staticComp.staticBinarySafeDecrypt(16, signature, ciphertext, StaticConfig.getAuthCode());
						}
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * Same key choice as the byte form, but the ciphertext stays a String and goes to
	 * staticSafeDecrypt, the counterpart of staticSafeEncrypt in Put(String, DataContext).
	 */
	public  String Get( String ciphertext,  DataContext store_ctx)
	{
		String res = null;
		if (ciphertext != null && ciphertext.length() > 0 && store_ctx != null)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataStoreComponent storeComp = guard.getStaticDataStoreComp();
				if (storeComp != null)
				{
					String signature = null;
					if (store_ctx.extData != null)
					{
						signature = new String(store_ctx.extData);
					}
					else
					{
						signature = storeComp.getAppKeyByIndex(store_ctx.index >= 0 ? store_ctx.index : 0, StaticConfig.getAuthCode());
					}
					if (signature != null)
					{
						IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
						if (staticComp != null)
						{
							res = staticComp.staticSafeDecrypt(16, signature, ciphertext, StaticConfig.getAuthCode());
						}
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * Counterpart of Get(byte[]): bytes go to a String with the default charset, and a null or
	 * empty encrypt result becomes null.
	 */
	public byte[]  Put( byte[] plaintext)
	{
		byte[] res = null;
		if (plaintext != null && plaintext.length > 0)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IDynamicDataEncryptComponent dynamicComp = guard.getDynamicDataEncryptComp();
				if (dynamicComp != null)
				{
					String str = dynamicComp.dynamicEncrypt(new String(plaintext));
					if (str != null && str.length() > 0)
					{
						res = str.getBytes();
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	public String Put(String plaintext)
	{
		String res = null;
		if (plaintext != null && plaintext.length() > 0)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IDynamicDataEncryptComponent dynamicComp = guard.getDynamicDataEncryptComp();
				if (dynamicComp != null)
				{
					res = dynamicComp.dynamicEncrypt(plaintext);
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * Uses the same key choice as Get(byte[], DataContext), so decrypting needs a DataContext with
	 * the same extData or the same index.
	 */
	public  byte[] Put( byte[] plaintext,  DataContext store_ctx)
	{
		byte[] res = null;
		if (plaintext != null && plaintext.length > 0 && store_ctx != null)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataStoreComponent storeComp = guard.getStaticDataStoreComp();
				if (storeComp != null)
				{
					String signature = null;
					if (store_ctx.extData != null)
					{
						signature = new String(store_ctx.extData);
					}
					else
					{
						signature = storeComp.getAppKeyByIndex(store_ctx.index >= 0 ? store_ctx.index : 0, StaticConfig.getAuthCode());
					}
					if (signature != null)
					{
						IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
						if (staticComp != null)
						{
							res = staticComp.staticBinarySafeEncrypt(16, signature, plaintext, StaticConfig.getAuthCode());
						}
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}

	/**
	 * Uses staticSafeEncrypt on the String directly; its output is meant for Get(String,
	 * DataContext) with a matching DataContext.
	 */
	public  String Put( String plaintext, DataContext store_ctx)
	{
		String res = null;
		if (plaintext != null && plaintext.length() > 0 && store_ctx != null)
		{
			try {
				SecurityGuardManager guard = SecurityGuardManager.getInstance(context);
				IStaticDataStoreComponent storeComp = guard.getStaticDataStoreComp();
				if (storeComp != null)
				{
					String signature = null;
					if (store_ctx.extData != null)
					{
						signature = new String(store_ctx.extData);
					}
					else
					{
						signature = storeComp.getAppKeyByIndex(store_ctx.index >= 0 ? store_ctx.index : 0 , StaticConfig.getAuthCode());
					}
					if (signature != null)
					{
						IStaticDataEncryptComponent staticComp = guard.getStaticDataEncryptComp();
						if (staticComp != null)
						{
							res = staticComp.staticSafeEncrypt(16, signature, plaintext, StaticConfig.getAuthCode());
						}
					}
				}
			} catch (SecException e) {

			}
		}
		return res;
	}
}
