// Stand-in for the obfuscated Okio buffered sink that f/a0 writes to, over a java.io OutputStream.
package g;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class f_2 {
    public final OutputStream out;

    public f_2(OutputStream out) {
        this.out = out;
    }

    /** Writes everything source holds; returns the count of bytes written. */
    public long o(w source) {
        byte[] buffer = new byte[8192];
        long total = 0;
        try {
            for (int n; (n = source.read(buffer)) != -1; total += n) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return total;
    }
}
