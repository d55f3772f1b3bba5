/*
 * Marker interface with no members, which SharePresenter implements.
 */
package app.share;

public interface ShareContract {
}
