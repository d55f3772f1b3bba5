package app.ads.view;

/**
 * A full-screen house ad that an AdViewCallbacks host shows.
 */
public interface InterstitialAdProvider {
}
