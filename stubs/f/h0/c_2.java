// Stand-in for the obfuscated OkHttp utilities that f/ calls: closing quietly.
package f.h0;

import java.io.Closeable;

public final class c_2 {

    private c_2() {
    }

    /** Closes c, ignoring null and any exception but a RuntimeException. */
    public static void f(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
