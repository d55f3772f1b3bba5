/*
 * Empty interface; TutorialController's constructor throws when no adapter instance is given.
 */
package app.tutorial;

public interface TutorialAdapter {
}
