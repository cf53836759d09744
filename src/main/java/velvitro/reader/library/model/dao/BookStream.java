/*
 * Room entity for one stream of a resource, with one row per stream and an auto-assigned integer
 * key. A stream can be created empty or copied from a network stream response.
 */
package velvitro.reader.library.model.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.library.model.network.response.CheckoutLoanStreamResponse;

@Entity
public class BookStream {
    /**
     * With autoGenerate, an id left at 0 lets Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "streamSize")
    private long streamSize;

    /**
     * The response-based constructor leaves this at its empty default, so it is set separately
     * through setResourceId.
     */
    @ColumnInfo(name = "resource_id")
    private String resourceId = "";


    @ColumnInfo(name = "stream_id")
    private String streamId = "";

    @ColumnInfo(name = "href")
    private String href = "";

    @ColumnInfo(name = "pctOverTotal")
    private Double pctOverTotal = 0.0;

    public BookStream() {
    }

    /**
     * Copies the share of the total, href, stream id and size from the response. The id and
     * resource id keep their defaults.
     */
    public BookStream(CheckoutLoanStreamResponse.StreamsResponse stream) {
        setPctOverTotal(stream.getPctOverTotal());
        setHref(stream.getHref());
        setStreamId(stream.getStreamId());
        setStreamSize(stream.getSize());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Double getPctOverTotal() {
        return pctOverTotal;
    }

    public void setPctOverTotal(Double pctOverTotal) {
        this.pctOverTotal = pctOverTotal;
    }

    public void setStreamSize(long streamSize) {
        this.streamSize = streamSize;
    }

    public long getStreamSize() {
        return streamSize;
    }
}
