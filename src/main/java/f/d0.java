package f;

import javax.annotation.Nullable;

public class d0 extends e0 {

    public final t a;
    public final long b;
    public final g.g_2 c;

    /**
     * The length is stored as given and never checked against the source.
     */
    public d0(t contentType, long contentLength, g.g_2 source) {
        a = contentType;
        b = contentLength;
        c = source;
    }

    @Override
    @Nullable
    public t C() {
        return a;
    }

    @Override
    public long B() {
        return b;
    }

    @Override
    public g.g_2 D() {
        return c;
    }
}
