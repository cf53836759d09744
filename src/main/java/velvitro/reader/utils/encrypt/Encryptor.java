/*
 * Decrypts bytes with the Alice library. It uses AES-256 in CTR mode with no padding, no MAC and a
 * 16-byte IV, and derives the key from the given password string with a SHA-512 PBKDF.
 */
package velvitro.reader.utils.encrypt;

import com.rockaport.alice.Alice;
import com.rockaport.alice.AliceContext;
import com.rockaport.alice.AliceContextBuilder;

import java.security.GeneralSecurityException;

public class Encryptor {

	public static byte[] doDecryption(byte[] cipherData, String key) {
        try {
            AliceContext aliceContext = new AliceContextBuilder()
                    .setAlgorithm(AliceContext.Algorithm.AES)
                    .setKeyLength(AliceContext.KeyLength.BITS_256)
                    .setPadding(AliceContext.Padding.NO_PADDING)
                    .setMode(AliceContext.Mode.CTR)
                    .setMacAlgorithm(AliceContext.MacAlgorithm.NONE)
                    .setPbkdf(AliceContext.Pbkdf.SHA_512)
                    .setIvLength(16)
                    .build();

            // Returns the plaintext. On a GeneralSecurityException it prints the stack trace and
            // returns null, so callers have to handle null.
            return new Alice(aliceContext).decrypt(cipherData, key.toCharArray());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
