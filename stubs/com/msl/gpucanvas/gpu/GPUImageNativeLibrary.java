// Stand-in for the GPU image module's native library (not available here): loads nothing.
package com.msl.gpucanvas.gpu;

import android.content.Context;

public final class GPUImageNativeLibrary {

    private GPUImageNativeLibrary() {
    }

    public static String stringFromJNI(Context context) {
        return "";
    }
}
