/*
 * Step kinds that choose the visible overlay buttons and whether tapping the target advances.
 */
package app.tutorial.model;

public enum StepAction {
    CLICK, NEXT, DONE
}
