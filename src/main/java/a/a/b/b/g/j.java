package a.a.b.b.g;

import android.content.Context;

/**
 * The app's own static helpers.
 */
public final class j {

    private j() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int e(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** dp to px, as e. */
    public static int f(Context context, int dp) {
        return e(context, dp);
    }

    /** dp to px, as e. */
    public static int g(Context context, int dp) {
        return e(context, dp);
    }
}
