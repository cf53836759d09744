/* Stand-in for the PDF view library's listener: called when the document can't be opened. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
