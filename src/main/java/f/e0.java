package f;

import java.io.Closeable;

import javax.annotation.Nullable;

abstract public class e0 implements Closeable {


    @Nullable
    abstract public t C();

    abstract public long B();

    abstract public g.g_2 D();

    @Override
    public void close() {
        // Closing hands the source from D() to f.h0.c_2.f.
        f.h0.c_2.f(D());
    }
}
