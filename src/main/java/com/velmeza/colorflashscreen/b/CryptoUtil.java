/*
 * Decodes Base64 input, then decrypts it with DES in CBC mode with PKCS5 padding. The key and the
 * IV are the platform-default bytes of the given strings. The public method swallows every failure
 * and returns an empty array, so callers must treat a zero-length result as failure.
 */
package com.velmeza.colorflashscreen.b;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoUtil
{
    /**
     * DESKeySpec uses only the first 8 key bytes and throws if there are fewer. cipher.init
     * rejects any IV that is not exactly 8 bytes. Each such failure, and any padding error, is
     * rethrown wrapped in a checked Exception.
     */
    private static byte[] desDecrypt(String key, byte[] data, String vector) throws Exception {
        try {
            DESKeySpec keySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(vector.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static byte[] decryptBase64Des(byte[] encrypted, String key, String vector) {
        try {
            return desDecrypt(key, Base64.decode(encrypted, Base64.DEFAULT), vector);
        } catch (Exception e) {
            // Malformed Base64 and failed decryption both end here as a zero-length array rather
            // than an exception.
            return new byte[0];
        }
    }
}
