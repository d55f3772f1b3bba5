// Stand-in for the obfuscated Okio buffered source that f/d0 holds, over a java.io InputStream.
package g;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class g_2 implements w {
    public final InputStream in;

    public g_2(InputStream in) {
        this.in = in;
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return in.read(buffer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
