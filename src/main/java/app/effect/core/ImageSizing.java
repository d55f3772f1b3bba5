/*
 * Aspect-preserving sizing; Fit scales a source up or down to the largest size that fits inside a
 * bound.
 */
package app.effect.core;

/**
 * Sizes that keep a picture's proportions.
 */
public final class ImageSizing {

    private ImageSizing() {
    }

    public static final class Fit {

        private Fit() {
        }

        /**
         * The largest size with the proportions of width x height that fits in maxWidth x
         * maxHeight, as {width, height}. An empty source gives {0, 0}.
         */
        public static int[] compute(int width, int height, int maxWidth, int maxHeight) {
            if (width <= 0 || height <= 0) return new int[]{0, 0};
            // The smaller ratio wins, so both sides fit. Example: 400 x 200 into 100 x 100 gives
            // min(0.25, 0.5) = 0.25, so the result is {100, 50}.
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            return new int[]{Math.round(width * scale), Math.round(height * scale)};
        }
    }
}
