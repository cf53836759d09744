/* Stand-in for the audiobook SDK (io.audioengine, not served): the log levels AudioEngine.init takes. */
package io.audioengine.mobile.config;

public enum LogLevel {
    VERBOSE, INFO
}
