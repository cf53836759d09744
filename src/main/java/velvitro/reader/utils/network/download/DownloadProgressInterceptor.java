/*
 * An OkHttp interceptor that swaps each response body for one whose source counts bytes as they
 * are consumed. Each read passes the running total, the media type, the content length and a done
 * flag to the listener. Progress is therefore reported on the thread that reads the body, as it
 * reads, not when the request returns.
 */
package velvitro.reader.utils.network.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that every read reports the bytes read so far to the listener.
 */
public class DownloadProgressInterceptor implements Interceptor {

    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // A response without a body is passed on untouched, and nothing is reported for it.
        if (body == null) return response;
        return response.newBuilder().body(new ResponseBody() {
            private BufferedSource source;

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                // The source is created once and kept, so every caller of source() shares one
                // counting stream and the total is never reset.
                if (source == null) {
                    source = Okio.buffer(new ForwardingSource(body.source()) {
                        long total;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            long read = super.read(sink, byteCount);
                            // read is -1 at end of stream and must not lower the total. For
                            // example, reads of 8192 and 4000 followed by -1 report 8192, 12192,
                            // then 12192.
                            total += read != -1 ? read : 0;
                            if (listener != null)
                                listener.update(total, body.contentType(), body.contentLength(), read == -1);
                            return read;
                        }
                    });
                }
                return source;
            }
        }).build();
    }
}
