/*
 * Empty callback type; the overlay casts it to TutorialController to move between steps.
 */
package app.tutorial.view;

public interface OverlayCallback {
}
