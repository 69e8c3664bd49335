/*
 * Encrypts UTF-8 text with DESede in ECB mode with PKCS5 padding and returns the bytes as Base64
 * without line breaks.
 */
package com.sollaza.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) with a 24-character key, the result Base64 encoded.
 */
public class Des3Util {

	public static String encrypt(String plainText, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// DESedeKeySpec uses the first 24 bytes of the UTF-8 key and throws if there are fewer, so
		// longer keys are cut.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(key.getBytes(Charset.forName("UTF-8")))));
		byte[] encrypted = cipher.doFinal(plainText.getBytes(Charset.forName("UTF-8")));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
