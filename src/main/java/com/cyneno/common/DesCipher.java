/*
 * Encrypts a string with DES under a string key and returns Base64 text, and decrypt reverses it
 * when given the same key.
 */
package com.cyneno.common;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

	public static String encrypt(String text, String key) {
		try {
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses only the first 8 key bytes, and a shorter key throws, so encrypt
			// returns null.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
			byte data[] = text.getBytes("UTF-8");
			// Base64.DEFAULT output can include line breaks, which decode in decrypt accepts.
			return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike encrypt, failures such as a short key or bad input are thrown to the caller instead
	 * of returning null.
	 */
	public static String decrypt(String text, String key) throws Exception {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		byte data[] = Base64.decode(text, Base64.DEFAULT);
		return new String(cipher.doFinal(data));
	}
}
