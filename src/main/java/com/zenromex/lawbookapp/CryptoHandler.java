/*
 * Encrypts and decrypts strings with AES in CBC mode using PKCS7 padding, and passes the
 * ciphertext around as Base64 text. Both methods take their key from PreferenceManager on each
 * call: encrypt uses the encrypt key and decrypt uses the decrypt key. So a value only round-trips
 * when those two stored keys share the same first 16 characters. getInstance lazily creates one
 * shared object, although the public constructor also allows separate ones.
 */
package com.zenromex.lawbookapp;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHandler {
    private static CryptoHandler instance;

    public static CryptoHandler getInstance() {
        if (instance == null) {
            instance = new CryptoHandler();
        }
        return instance;
    }

    public CryptoHandler() {
    }

    public String encrypt(String value, Context mContext) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        String encryptKey = PreferenceManager.getInstance(mContext).getEncryptKey();
        byte[] encrypted;
        String result;
        byte[] clear = value.getBytes("UTF8");
        // The first 16 characters of the stored key serve as both the AES key and the IV, so the
        // same input always encrypts to the same output. The substring call throws
        // StringIndexOutOfBoundsException when the key is shorter than 16 characters. The getBytes
        // call uses the platform charset, so it yields 16 bytes (AES-128) only when those
        // characters are single-byte.
        SecretKeySpec skeySpec = new SecretKeySpec((encryptKey.substring(0, 16)).getBytes(), "AES");

        IvParameterSpec ivspec = new IvParameterSpec((encryptKey.substring(0, 16)).getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
        encrypted = cipher.doFinal(clear);
        // NO_WRAP keeps the Base64 output on one line with no newline characters.
        result = Base64.encodeToString(encrypted, Base64.NO_WRAP);

        return result;
    }

    public String decrypt(String encrypted, Context mContext) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        String encryptKey = PreferenceManager.getInstance(mContext).getDecryptKey();
        SecretKeySpec skeySpec;
        skeySpec = new SecretKeySpec((encryptKey.substring(0, 16)).getBytes(), "AES");

        IvParameterSpec ivspec = new IvParameterSpec((encryptKey.substring(0, 16)).getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
        // Base64.DEFAULT decoding also accepts the unwrapped text that encrypt produces.
        byte[] enc = Base64.decode(encrypted, Base64.DEFAULT);

        // A mismatched key or corrupted input usually fails the padding check here and throws
        // BadPaddingException.
        byte[] original = cipher.doFinal(enc);

        return new String(original, "UTF8");

    }


}
