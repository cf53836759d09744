/*
 * Stand-in for the Alice AES library's AliceContext (not served): the cipher settings Alice uses.
 */
package com.rockaport.alice;

public class AliceContext {

    public enum Algorithm { AES }

    public enum KeyLength {
        BITS_256(256);

        final int bits;

        KeyLength(int bits) {
            this.bits = bits;
        }
    }

    public enum Padding { NO_PADDING }

    public enum Mode { CTR }

    public enum MacAlgorithm { NONE }

    public enum Pbkdf { SHA_512 }

    /**
     * This stub's Alice reads only keyLength and ivLength and ignores the other settings, which
     * the library's Alice follows.
     */
    final Algorithm algorithm;
    final KeyLength keyLength;
    final Padding padding;
    final Mode mode;
    final MacAlgorithm macAlgorithm;
    final Pbkdf pbkdf;
    final int ivLength;

    AliceContext(Algorithm algorithm, KeyLength keyLength, Padding padding, Mode mode,
                 MacAlgorithm macAlgorithm, Pbkdf pbkdf, int ivLength) {
        this.algorithm = algorithm;
        this.keyLength = keyLength;
        this.padding = padding;
        this.mode = mode;
        this.macAlgorithm = macAlgorithm;
        this.pbkdf = pbkdf;
        this.ivLength = ivLength;
    }
}
