// Stand-in for the obfuscated Okio entry point that f/a0 calls: a source over a file.
package g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;

public final class o {

    private o() {
    }

    public static w e(File file) {
        try {
            return new g_2(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }
}
