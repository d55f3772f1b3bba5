package app.home.presenter2;

/**
 * Type of HomeActivity's presenter field; the click listeners cast it to HomePresenter.
 */
public interface Presenter {
}
