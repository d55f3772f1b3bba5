// Stand-in for the obfuscated OkHttp request body that f/a0 extends: content type, length and
// writing the body to a sink.
package f;

import javax.annotation.Nullable;

public abstract class b0 {

    @Nullable
    public abstract t b();

    public abstract long a();

    public abstract void c(g.f_2 sink);
}
