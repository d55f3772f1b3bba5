/*
 * Plain values bound by bindFilterState: title, item id, starting progress, drawable name.
 */
package app.filter;

public class FilterState {
    public String title = "";
    public int itemId;
    public int progress = 0;
    public String progressDrawableName = null;
}
