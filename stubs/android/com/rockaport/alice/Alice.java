/*
 * Stand-in for the Alice AES library (not served): AES in CTR mode without padding or MAC. The key
 * comes from the password through PBKDF2 with HMAC-SHA-512 (the IV as salt, 10000 rounds,
 * KeyLength bits); the input is the IV (ivLength bytes) followed by the cipher text, as the server
 * stand-in (LibraryRoutes.encrypt) writes the entries of loaned books.
 */
package com.rockaport.alice;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Alice {

    private final AliceContext context;

    public Alice(AliceContext context) {
        this.context = context;
    }

    public byte[] decrypt(byte[] input, char[] password) throws GeneralSecurityException {
        if (input.length < context.ivLength) throw new GeneralSecurityException("input shorter than the IV");
        byte[] iv = Arrays.copyOf(input, context.ivLength);
        return cipher(Cipher.DECRYPT_MODE, password, iv).doFinal(input, iv.length, input.length - iv.length);
    }

    private Cipher cipher(int mode, char[] password, byte[] iv) throws GeneralSecurityException {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
                .generateSecret(new PBEKeySpec(password, iv, 10000, context.keyLength.bits)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
