/* Stand-in for the audiobook SDK (io.audioengine, not served): which chapters a download takes. */
package io.audioengine.mobile.persistence;

public enum DownloadType {
    /** From the requested chapter to the end, then from the start up to it: every chapter. */
    TO_END_WRAP
}
