/* Stand-in for the PDF view library's listener: called after the first page is rendered. */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
