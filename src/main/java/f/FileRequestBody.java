/*
 * OkHttp request body that streams a file: the length is the file's size at the moment it is
 * asked, and every write opens the file afresh, copies all of it into the sink and closes it.
 */
package f;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {


    public final MediaType contentType;
    public final File file;

    public FileRequestBody(MediaType contentType, File file) {
        this.contentType = contentType;
        this.file = file;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // File.length returns 0 for a file that does not exist.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        // The finally closes the file source whether the copy ends or throws.
        try{
            source = Okio.source(file);
            sink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
        }
    }
}
