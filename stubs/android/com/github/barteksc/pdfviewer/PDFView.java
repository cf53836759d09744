/*
 * Stand-in for the PDF view library (com.github.barteksc.pdfviewer, whose renderer needs native
 * libraries that don't load here). It opens the file with PDFBox (password, page count, outline,
 * metadata), renders the shown page into a bitmap that it draws (inverted in night mode) and
 * reports load, page changes and errors to the listeners, synchronously.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends a plain View, while the library's PDFView extends RelativeLayout.
 */
public class PDFView extends View {

    private PDDocument document;
    private int currentPage, pageCount;
    private boolean nightMode;
    private Bitmap pageBitmap;
    private OnPageChangeListener onPageChangeListener;
    private final List<PdfDocument.Bookmark> tableOfContents = new ArrayList<>();
    private PdfDocument.Meta meta = new PdfDocument.Meta("", "", "");

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void jumpTo(int page) {
        if (document == null) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        pageBitmap = null;
        invalidate();
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return tableOfContents;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public void recycle() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
        }
        document = null;
        pageCount = 0;
    }

    /** The shown page as a bitmap (rendered from the file at 48 dpi), null before a load. */
    public Bitmap getPageBitmap() {
        if (pageBitmap == null && document != null) {
            try {
                // Renders only the current page, once, at a fixed 48 dpi; the library lays pages
                // out to fit the view's width and renders them in parts as the user scrolls and
                // zooms.
                BufferedImage image = new PDFRenderer(document).renderImageWithDPI(currentPage, 48);
                int w = image.getWidth(), h = image.getHeight();
                int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
                if (nightMode) for (int i = 0; i < pixels.length; i++) pixels[i] = pixels[i] ^ 0x00FFFFFF;
                pageBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        return pageBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getPageBitmap();
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void load(Configurator c) {
        recycle();
        tableOfContents.clear();
        nightMode = c.nightMode;
        onPageChangeListener = c.onPageChangeListener;
        try {
            document = PDDocument.load(c.file, c.password == null ? "" : c.password);
        } catch (IOException | RuntimeException e) {
            if (c.onErrorListener != null) c.onErrorListener.onError(e);
            return;
        }
        pageCount = document.getNumberOfPages();
        PDDocumentInformation info = document.getDocumentInformation();
        meta = new PdfDocument.Meta(info.getTitle(), info.getAuthor(), info.getProducer());
        if (document.getDocumentCatalog().getDocumentOutline() != null)
            addOutline(document.getDocumentCatalog().getDocumentOutline(), tableOfContents);
        if (c.onLoadCompleteListener != null) c.onLoadCompleteListener.loadComplete(pageCount);
        currentPage = Math.max(0, Math.min(c.defaultPage, pageCount - 1));
        pageBitmap = null;
        if (c.onRenderListener != null && getPageBitmap() != null) c.onRenderListener.onInitiallyRendered(pageCount);
        invalidate();
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
    }

    private void addOutline(PDOutlineNode node, List<PdfDocument.Bookmark> into) {
        for (PDOutlineItem item : node.children()) {
            int page;
            try {
                page = item.findDestinationPage(document) == null ? -1 : document.getPages().indexOf(item.findDestinationPage(document));
            } catch (IOException e) {
                page = -1;
            }
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark(item.getTitle(), page);
            addOutline(item, bookmark.getChildren());
            into.add(bookmark);
        }
    }

    public class Configurator {
        private final File file;
        private String password;
        private int defaultPage;
        private boolean nightMode;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;
        private OnRenderListener onRenderListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRenderListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
