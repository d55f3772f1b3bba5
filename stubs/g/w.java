// Stand-in for the obfuscated Okio source that f/ reads from: bytes read through java.io.
package g;

import java.io.Closeable;

public interface w extends Closeable {
    /** Reads into buffer; returns the count read, or -1 at the end. */
    int read(byte[] buffer);
}
