/*
 * OkHttp response body over a source given from outside; each accessor returns exactly what the
 * constructor stored, so every source() call hands back the same stream, whose bytes can be read
 * only once.
 */
package f;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class SourceResponseBody extends ResponseBody {

    public final MediaType contentType;
    public final long contentLength;
    public final BufferedSource source;

    /**
     * The length is stored as given and never checked against the source.
     */
    public SourceResponseBody(MediaType contentType, long contentLength, BufferedSource source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
