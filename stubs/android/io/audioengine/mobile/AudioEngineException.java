/* Stand-in for the audiobook SDK (io.audioengine, not served): thrown when the engine is used before init. */
package io.audioengine.mobile;

public class AudioEngineException extends Exception {
    public AudioEngineException(String message) {
        super(message);
    }
}
