/*
 * Encrypts and decrypts strings with DES, producing text that can travel in a URL. encrypt turns
 * the key's bytes into a DES key, encrypts the content's bytes, Base64-encodes the result and then
 * URL-encodes that. decrypt undoes these steps in reverse order with the same key. Any failure,
 * including a bad key or malformed input, surfaces as a RuntimeException wrapping the cause.
 */
package com.cyneno.common;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {

    public static final String encrypt(String contentAll, String strKey) {
        try {
            byte[] descontent = strKey.getBytes();
            SecureRandom random = new SecureRandom();
            // DESKeySpec uses the first eight bytes of the key and throws for shorter keys, so two
            // keys that share those bytes act the same.
            DESKeySpec desKey = new DESKeySpec(descontent);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            byte[] encryptedData = cipher.doFinal(contentAll.getBytes());

            // Base64.DEFAULT inserts line breaks, which the URL encoding then escapes along with
            // +, / and =.
            String encryptedDataStr = Base64.encodeToString(encryptedData,
                    Base64.DEFAULT);
            encryptedDataStr = URLEncoder.encode(encryptedDataStr, "utf-8");

            return encryptedDataStr;
        } catch (Exception e) {
            throw new RuntimeException("encryptBasedDes,error:", e);
        }
    }

    public static final String decrypt(String contentAll, String strKey) {
        try {
            byte[] descontent = strKey.getBytes();
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(descontent);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, securekey, random);
            // The decoding order must mirror encrypt: URL-decode, then Base64-decode, then
            // decrypt.
            String cc = URLDecoder.decode(contentAll, "utf-8");
            byte[] en = Base64.decode(cc, Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(en);
            // Uses the platform default charset, as encrypt's getBytes did, so both sides must
            // agree on it.
            String decryptedDataStr = new String(
                    decryptedData);
            return decryptedDataStr;
        } catch (Exception e) {
            throw new RuntimeException("decryptBasedDes,error:", e);
        }
    }

}
