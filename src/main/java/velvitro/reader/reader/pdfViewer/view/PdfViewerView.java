/*
 * Screen contract: jump to a position and configure a PDF file.
 */
package velvitro.reader.reader.pdfViewer.view;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public interface PdfViewerView {

    void jumpToPosition(long position);

    PDFView.Configurator getConfiguratorPdf(File pdfFile);
}
