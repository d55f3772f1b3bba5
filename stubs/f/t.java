// Stand-in for the obfuscated OkHttp media type that f/ names (the library itself is not part of
// this project). It only carries the content type's text.
package f;

public final class t {
    public final String a;

    public t(String mediaType) {
        a = mediaType;
    }

    @Override
    public String toString() {
        return a;
    }
}
