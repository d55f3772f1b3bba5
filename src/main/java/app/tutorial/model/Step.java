/*
 * Holds one tutorial step: the text to show, an anchor string, and the StepAction that decides
 * which buttons appear and how a tap advances.
 */
package app.tutorial.model;

public class Step {
    public String text;
    public String anchor = "";
    public StepAction type = StepAction.CLICK;
    public Step(String anchor, StepAction type, String text){
        this.anchor = anchor;
        this.type = type;
        this.text = text;
    }
}
