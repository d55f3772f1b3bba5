/*
 * Marker interface with no members, implemented by the header presenter.
 */
package app.home.presenter;

public interface HeaderContent {
}
