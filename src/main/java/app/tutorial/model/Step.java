package app.tutorial.model;

/**
 * type decides which control buttons show and what a tap on the target does.
 */
public class Step {
    public String anchor;
    public String text = "";
    public StepAction type = StepAction.CLICK;
    public Step(String text, StepAction type, String anchor){
        this.text = text;
        this.type = type;
        this.anchor = anchor;
    }
}
