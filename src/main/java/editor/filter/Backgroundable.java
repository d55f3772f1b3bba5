/*
 * A view that takes a single background colour, which the presenter applies when it is built.
 */
package editor.filter;

public interface Backgroundable {
     void setViewBackgroundColor(int backgroundColor);
}
