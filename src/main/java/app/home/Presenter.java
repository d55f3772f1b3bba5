/*
 * Marker type with no methods; HomePresenter implements it.
 */
package app.home;

public interface Presenter {
}
