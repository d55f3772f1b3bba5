package f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BodiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileBodyWritesTheWholeFile() throws Exception {
        File file = folder.newFile("photo.jpg");
        byte[] bytes = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        t type = new t("image/jpeg");
        a0 body = new a0(type, file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.c(new g.f_2(out));
        assertArrayEquals(bytes, out.toByteArray());
        assertEquals(bytes.length, body.a());
        assertEquals(type, body.b());
        assertEquals(0, new a0(type, new File(folder.getRoot(), "missing")).a());
    }

    @Test
    public void responseBodyCloseClosesItsSource() {
        boolean[] closed = {false};
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[3]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        d0 body = new d0(new t("text/plain"), 3, new g.g_2(in));
        body.close();
        assertTrue(closed[0]);
    }
}
