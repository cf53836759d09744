/*
 * Adapts a book stream for PDF viewing. One constructor builds a fresh single stream covering the
 * whole resource, and the other copies an existing stream and reads its stream id as a numeric
 * index. The running sumPercent and sumPage values start at zero and are set by callers.
 */
package velvitro.reader.reader.pdfViewer.presenter.model;

import android.util.Log;

import velvitro.reader.library.model.dao.BookStream;

public class PdfBookStream extends BookStream {

    private int index;
    private double sumPercent = 0;
    private long sumPage;

    public PdfBookStream(String resourceId, int streamSize) {
        index = 0;
        setResourceId(resourceId);
        setPctOverTotal(100.0);
        setStreamSize(streamSize);
        setHref("0");
        setStreamId("0");
    }

    public PdfBookStream(BookStream stream) {
        try {
            // A non-numeric stream id falls back to index 0 with a warning, while href and stream
            // id still copy the raw id.
            this.index = Integer.parseInt(stream.getStreamId());
        } catch (NumberFormatException e) {
            index = 0;
            Log.w(getClass().getName(), e.getLocalizedMessage());
        }
        setResourceId(stream.getResourceId());
        setId(stream.getId());
        setPctOverTotal(stream.getPctOverTotal());
        setStreamSize(stream.getStreamSize());
        setHref(stream.getStreamId());
        setStreamId(stream.getStreamId());
    }

    public int getIndex() {
        return index;
    }

    public double getSumPercent() {
        return sumPercent;
    }

    public void setSumPercent(double sumPercent) {
        this.sumPercent = sumPercent;
    }

    public long getSumPage() {
        return sumPage;
    }

    public void setSumPage(long sumPage) {
        this.sumPage = sumPage;
    }
}
