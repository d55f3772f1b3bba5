// Stand-in for the image module's native library (not part of this project). It reads a raw
// resource's bytes as they are stored and decodes nothing; encodeBytesArrayJNI hands its input back.
package com.msl.imagetextmodule.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class JniUtils {

    private JniUtils() {
    }

    /** The bytes of the raw resource of that name, or null when there is none. */
    public static byte[] decryptResourceJNI(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        return id == 0 ? null : decryptResourceJNI(context, id);
    }

    /** The bytes of the raw resource, or null when it cannot be read. */
    public static byte[] decryptResourceJNI(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static byte[] encodeBytesArrayJNI(byte[] bytes) {
        return bytes;
    }
}
