/*
 * Stand-in for the Alice AES library's AliceContextBuilder (not served): builds an AliceContext.
 */
package com.rockaport.alice;

/**
 * This builder has no setIterations, unlike the library's builder; this stub's Alice always
 * derives keys with 10000 PBKDF2 rounds.
 */
public class AliceContextBuilder {

    private AliceContext.Algorithm algorithm = AliceContext.Algorithm.AES;
    private AliceContext.KeyLength keyLength = AliceContext.KeyLength.BITS_256;
    private AliceContext.Padding padding = AliceContext.Padding.NO_PADDING;
    private AliceContext.Mode mode = AliceContext.Mode.CTR;
    private AliceContext.MacAlgorithm macAlgorithm = AliceContext.MacAlgorithm.NONE;
    private AliceContext.Pbkdf pbkdf = AliceContext.Pbkdf.SHA_512;
    private int ivLength = 16;

    public AliceContextBuilder setAlgorithm(AliceContext.Algorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public AliceContextBuilder setKeyLength(AliceContext.KeyLength keyLength) {
        this.keyLength = keyLength;
        return this;
    }

    public AliceContextBuilder setPadding(AliceContext.Padding padding) {
        this.padding = padding;
        return this;
    }

    public AliceContextBuilder setMode(AliceContext.Mode mode) {
        this.mode = mode;
        return this;
    }

    public AliceContextBuilder setMacAlgorithm(AliceContext.MacAlgorithm macAlgorithm) {
        this.macAlgorithm = macAlgorithm;
        return this;
    }

    public AliceContextBuilder setPbkdf(AliceContext.Pbkdf pbkdf) {
        this.pbkdf = pbkdf;
        return this;
    }

    public AliceContextBuilder setIvLength(int ivLength) {
        this.ivLength = ivLength;
        return this;
    }

    public AliceContext build() {
        return new AliceContext(algorithm, keyLength, padding, mode, macAlgorithm, pbkdf, ivLength);
    }
}
