/*
 * Marker interface with no members, which RemoveWatermarkPresenter implements.
 */
package app.rewarded;

public interface RemoveWatermarkContract {
}
