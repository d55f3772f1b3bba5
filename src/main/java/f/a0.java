package f;

import java.io.File;

import javax.annotation.Nullable;

public class a0 extends b0 {


    public final t a;
    public final File b;

    public a0(t contentType, File file) {
        a = contentType;
        b = file;
    }

    @Override
    @Nullable
    public t b() {
        return a;
    }

    @Override
    public long a() {
        // File.length returns 0 for a file that does not exist.
        return b.length();
    }

    @Override
    public void c(g.f_2 sink){
        g.w source = null;
        try{
            source = g.o.e(b);
            sink.o(source);
        } finally {
            f.h0.c_2.f(source);
        }
    }
}
