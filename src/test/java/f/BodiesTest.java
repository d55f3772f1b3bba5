/*
 * Plain JUnit tests for the Okio-based bodies in package f. One writes a temporary file through
 * FileRequestBody into an in-memory sink and checks its bytes, length and media type. The other
 * checks that closing a SourceResponseBody closes the stream under it. The TemporaryFolder rule
 * gives each test a fresh directory and deletes it afterwards.
 */
package f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okio.BufferedSink;
import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BodiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileBodyWritesTheWholeFile() throws Exception {
        File file = folder.newFile("photo.jpg");
        byte[] bytes = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        MediaType type = MediaType.get("image/jpeg");
        FileRequestBody body = new FileRequestBody(type, file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedSink sink = Okio.buffer(Okio.sink(out));
        body.writeTo(sink);
        // The buffered sink keeps bytes until it is flushed; without the flush the output stream
        // could still be empty when it is compared.
        sink.flush();
        assertArrayEquals(bytes, out.toByteArray());
        assertEquals(bytes.length, body.contentLength());
        assertEquals(type, body.contentType());
        // A path that does not exist is expected to report length 0 rather than throw.
        assertEquals(0, new FileRequestBody(type, new File(folder.getRoot(), "missing")).contentLength());
    }

    @Test
    public void responseBodyCloseClosesItsSource() {
        // A one-element array lets the anonymous stream record the close, because a captured local
        // variable cannot be reassigned.
        boolean[] closed = {false};
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[3]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // The declared length of 3 matches the three zero bytes behind the source.
        SourceResponseBody body = new SourceResponseBody(MediaType.get("text/plain"), 3, Okio.buffer(Okio.source(in)));
        body.close();
        assertTrue(closed[0]);
    }
}
