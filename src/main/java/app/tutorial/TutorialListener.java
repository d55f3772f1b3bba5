/*
 * Empty interface; the controller requires one and casts it to MainPresenter when the tutorial
 * ends.
 */
package app.tutorial;

public interface TutorialListener {
}
